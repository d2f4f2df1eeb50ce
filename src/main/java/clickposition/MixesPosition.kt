package clickposition

typealias MixesPosition = click.MixesPosition
