package app.welvotix.android.network.models.login

class ForgotPasswordData
