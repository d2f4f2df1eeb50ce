package d50

typealias AppServices = services.AppServices
