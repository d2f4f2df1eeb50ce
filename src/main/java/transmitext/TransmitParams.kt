package transmitext

import android.os.Bundle
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** The transmit's values as the arguments of the page it is handed to. */
fun toParams(transmit: ILanvoTixTransmit): Bundle =
    Bundle().apply { transmit.params().forEach { (key, value) -> putString(key, value) } }
