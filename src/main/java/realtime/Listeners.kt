package realtime

typealias SendDataListener = app.logging.LoginEventListener
typealias WorkerSendDataListener = app.logging.EventLogListener
typealias WorkerConnectionListener = ConnectionListener
typealias WorkerChannelListener = ChannelListener
