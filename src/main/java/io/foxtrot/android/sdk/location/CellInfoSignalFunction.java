/*
 * Maps a CellInfo to its CellSignalStrength by testing the CDMA, GSM, LTE and WCDMA subclasses in
 * turn and returns null for any other cell type; the one shared INSTANCE serves as the mapping
 * step after the registered cell is picked.
 */
package io.foxtrot.android.sdk.location;

import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class CellInfoSignalFunction implements Function<CellInfo, CellSignalStrength> {
  /**
   * Holds no state, so one instance serves every caller, and the private constructor keeps it the
   * only one.
   */
  public static final CellInfoSignalFunction INSTANCE = new CellInfoSignalFunction();

  @Override
  public final CellSignalStrength apply(CellInfo info) {
    if (info instanceof CellInfoCdma) {
      return ((CellInfoCdma) info).getCellSignalStrength();
    } else if (info instanceof CellInfoGsm) {
      return ((CellInfoGsm) info).getCellSignalStrength();
    } else if (info instanceof CellInfoLte) {
      return ((CellInfoLte) info).getCellSignalStrength();
    } else if (info instanceof CellInfoWcdma) {
      return ((CellInfoWcdma) info).getCellSignalStrength();
    } else {
      // other cell types give no signal; Optional.map turns null into empty
      return null;
    }
  }

  private CellInfoSignalFunction() {}
}
