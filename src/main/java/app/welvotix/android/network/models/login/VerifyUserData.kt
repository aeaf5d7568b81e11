package app.welvotix.android.network.models.login

class VerifyUserData
