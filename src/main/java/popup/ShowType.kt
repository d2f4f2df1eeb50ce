package popup

typealias ShowType = app.optiontype.ShowType
