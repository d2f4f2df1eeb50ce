package bindingconfig

typealias DataBindingConfig = binding.DataBindingConfig
