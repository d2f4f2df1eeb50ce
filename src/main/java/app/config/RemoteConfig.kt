package app.config

typealias RemoteConfig = config.RemoteConfig
