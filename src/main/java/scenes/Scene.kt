package scenes

typealias Scene = scene.Scene
