package site

import org.junit.Assert.assertEquals
import org.junit.Test

class VideoSiteTest {
    @Test fun answersASearchKeyAndATabFromItsCatalog() {
        assertEquals(listOf("v05", "v07", "v08"), VideoSite.search("Piano").items.map { it.id })
        assertEquals(listOf("v12"), VideoSite.search("game cat").items.map { it.id })
        val gaming = VideoSite.tabVideos("gaming")
        assertEquals(listOf("v09", "v10", "v11", "v12"), gaming.items.map { it.id })
        assertEquals(setOf("Pixel Runner"), gaming.items.map { it.channelName }.toSet())
        assertEquals(null, gaming.continuation)
    }
}
