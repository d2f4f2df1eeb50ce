package entities

typealias ItemEntity = settingsentity.ItemEntity
