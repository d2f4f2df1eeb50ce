package appcore

typealias AppServices = services.AppServices
