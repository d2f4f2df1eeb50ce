package com.ixvonex.module.config_dialog_impl.config

/** When a config dialog is tried: at the app's start, on a new config, or from the settings' check-update entry. */
enum class DialogSceneType { Launch, ConfigUpdate, CheckUpdate }
