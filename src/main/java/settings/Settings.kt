package settings

typealias Settings = config.Settings
