package pagescene

typealias Scene = scene.Scene
