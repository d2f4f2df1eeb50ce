package imageoptions

typealias AvatarOptions = avatar.AvatarOptions
