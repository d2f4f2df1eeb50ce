package listeners

typealias ItemListener = settingslistener.ItemListener
