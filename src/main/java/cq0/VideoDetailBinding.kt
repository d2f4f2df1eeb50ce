package cq0

typealias VideoDetailBinding = databinding.VideoDetailBinding
