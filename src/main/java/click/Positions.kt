package click

/** The part of a mix row that was tapped. */
enum class MixesPosition { Item, More, MusicEntrance }

/** The part of a title row that was tapped: the title (icon, text, description) or its end button. */
enum class TitlePosition { Title, End }
