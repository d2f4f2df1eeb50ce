/*
 * Turns each remote config JSON string into a DetailConfig and passes it to DetailAccess.
 * Malformed JSON makes Gson throw out of onConfig.
 */
package detail.access

import detailconfig.DetailConfig
import registry.FeatureRegistry

/** Applies the detail's remote config when it arrives. */
class DetailAccessCallback private constructor() : FeatureRegistry.Callback {
    override fun onConfig(json: String) = DetailAccess.updateConfig(DetailConfig.parse(json))

    companion object {
        val instance = DetailAccessCallback()
    }
}
