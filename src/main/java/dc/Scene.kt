package dc

typealias Scene = scene.Scene
