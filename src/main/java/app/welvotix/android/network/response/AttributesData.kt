package app.welvotix.android.network.response

class AttributesData
