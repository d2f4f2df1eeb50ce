package cardtype

/** A feed card's size, which an ad card next to it takes. */
enum class CardType { BIG, SMALL }
