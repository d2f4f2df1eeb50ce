package detailbinding

typealias VideoDetailBinding = databinding.VideoDetailBinding
