package remote

typealias RemoteConfig = config.RemoteConfig
