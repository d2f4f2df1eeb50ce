package popup

typealias DisplayType = app.optiontype.DisplayType
