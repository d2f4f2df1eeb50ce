package app.client

typealias Logger = logging.Logger
