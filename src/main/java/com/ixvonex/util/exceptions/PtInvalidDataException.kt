package com.ixvonex.util.exceptions

/** Data that does not have the form expected. */
class PtInvalidDataException(message: String) : Exception(message)
