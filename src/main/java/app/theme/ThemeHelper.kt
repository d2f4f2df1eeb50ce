package app.theme

typealias ThemeHelper = themes.ThemeHelper
