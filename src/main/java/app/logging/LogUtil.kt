package app.logging

typealias LogUtil = logging.LogUtil
