/*
 * Reads the signal of the cell the device is registered on and turns it into a ProviderTag holding
 * dBm, level and a network type name. getRegisteredCellSignal asks the TelephonyManager for all
 * cells, keeps the first registered one and takes its strength through CellInfoSignalFunction. It
 * then passes that strength to toCellSignal, which reads the current network type from the same
 * manager.
 */
package io.foxtrot.android.sdk.location;

import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.List;

public class CellSignalReader {
  private final TelephonyManager telephonyManager;

  private CellSignalReader(TelephonyManager telephonyManager){
    this.telephonyManager = telephonyManager;
  }

  public static CellSignalReader create(TelephonyManager telephonyManager) {
    return new CellSignalReader(telephonyManager);
  }

  public Optional<ProviderTag> getRegisteredCellSignal() {
    // getAllCellInfo can give null, so that case becomes an empty result before any streaming.
    List<CellInfo> cells = this.telephonyManager.getAllCellInfo();
    if (cells == null) {
      return Optional.empty();
    }
    // If no cell is registered, or the registered cell's type has no strength mapping, the chain
    // stays empty and no tag is built.
    return Stream.of(cells)
        .filter(CellInfo::isRegistered)
        .findFirst()
        .map(CellInfoSignalFunction.INSTANCE)
        .map(this::toCellSignal);
  }

  /**
   * Takes Object so it can serve as a mapping step; an argument that is not a CellSignalStrength
   * fails the cast with ClassCastException.
   */
  public ProviderTag toCellSignal(Object signalStrength) {
    CellSignalStrength strength = (CellSignalStrength) signalStrength;
    int dbmInt = strength.getDbm();
    int level = strength.getLevel();
    String networkTypeName;
    // Codes 1 to 15 map to the names below, for example 13 gives LTE and 15 gives HSPA+; any other
    // code, 0 included, gives Unknown.
    switch (telephonyManager.getNetworkType()) {
      case 1:
        networkTypeName = "GPRS";
        break;
      case 2:
        networkTypeName = "EDGE";
        break;
      case 3:
        networkTypeName = "UMTS";
        break;
      case 4:
        networkTypeName = "CDMA";
        break;
      case 5:
        networkTypeName = "EVDO_0";
        break;
      case 6:
        networkTypeName = "EVDO_A";
        break;
      case 7:
        networkTypeName = "1xRTT";
        break;
      case 8:
        networkTypeName = "HSDPA";
        break;
      case 9:
        networkTypeName = "HSUPA";
        break;
      case 10:
        networkTypeName = "HSPA";
        break;
      case 11:
        networkTypeName = "iDen";
        break;
      case 12:
        networkTypeName = "EVDO_B";
        break;
      case 13:
        networkTypeName = "LTE";
        break;
      case 14:
        networkTypeName = "eHRPD";
        break;
      case 15:
        networkTypeName = "HSPA+";
        break;
      default:
        networkTypeName = "Unknown";
        break;
    }
    return ProviderTag.create(dbmInt, level, networkTypeName);
  }
}
