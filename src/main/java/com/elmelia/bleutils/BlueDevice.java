/*
 * Holds what is known about one scanned BLE device and fills it in from the device object and its
 * raw advertisement bytes. createBlueDevice builds an instance from a BluetoothDevice, stores the
 * scan RSSI and then calls updateInfo. updateInfo walks the record as length-type-data structures
 * and hands each one to ParserUtils by its type byte. It keeps the flags, name, transmit power,
 * service data and beacon UUID/major/minor/RSSI values. Because RSSI is set before parsing, a
 * beacon RSSI found in manufacturer data replaces the scan value.
 */
package com.elmelia.bleutils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;

import java.util.Map;
import java.util.UUID;

public class BlueDevice {
  private static final String TAG                       = "GenericAccessProfileParser";
  private static final short  TEMPERATURE_SERVICE_UUID  = 0x1809;                                       // 温度服务UUID
  private static final short  BATTERY_SERVICE_UUID      = 0x180F;                                       // 电池电量服务UUID
  private static final int    FLAGS                     = 0x01;                                         // 设备属性类型
  private static final int    SERVICES_MORE_AVAILABLE_16_BIT
                                                        = 0x02;                                         // 广播设备含有更多服务,16
  private static final int    SERVICES_COMPLETE_LIST_16_BIT
                                                        = 0x03;                                         // 广播设备具有完整服务列表
  private static final int    SERVICES_MORE_AVAILABLE_32_BIT
                                                        = 0x04;                                         // 广播设备含有更多服务,32
  private static final int    SERVICES_COMPLETE_LIST_32_BIT
                                                        = 0x05;                                         // 广播设备具有完整服务列表
  private static final int    SERVICES_MORE_AVAILABLE_128_BIT
                                                        = 0x06;                                         // 广播设备含有更多服务,128
  private static final int    SERVICES_COMPLETE_LIST_128_BIT
                                                        = 0x07;                                         // 广播设备具有完整服务列表
  private static final int    SHORTENED_LOCAL_NAME      = 0x08;                                         // 本地名称短
  private static final int    COMPLETE_LOCAL_NAME       = 0x09;                                         // 本地名称全
  private static final int    TX_POWER_LEVEL_NAME       = 0x0A;                                         // 设备信号发射功率
  private static final int    SLAVE_CONNECTION_INTERVAL_RANGE
                                                        = 0x12;                                         // 设备连接的间隔范围
  private static final int    SERVICES_SOLICITATION_16_BIT
                                                        = 0x14;                                         // 服务请求列表
  private static final int    SERVICES_SOLICITATION_128_BIT
                                                        = 0x15;                                         // 服务请求列表
  private static final int    SERVICE_DATA_16_BIT       = 0x16;                                         // 广播的服务数据,16
  private static final int    SERVICE_DATA_32_BIT       = 0x20;                                         // 广播的服务数据,32
  private static final int    SERVICE_DATA_128_BIT      = 0x21;                                         // 广播的服务数据,128
  private static final int    APPEARANCE_DATA           = 0x19;                                         // 外观数据
  private static final int    MANUFACTURER_SPECIFIC_DATA
                                                        = 0xFF;                                         // 设备厂家信息
  private String              bluetoothAddress          = "";
  private String              name                      = "";
  /**
   * Set only by a FLAGS structure, so it stays null when the record has none.
   */
  private String              flags;
  /** UUID * */
  private String              proximityUuid             = "";
  /**
   * Both service-data fields come from the "Data" and "UUID" entries of the map returned by the
   * 16-, 32- or 128-bit service-data parsers. A later service-data structure overwrites an earlier
   * one.
   */
  private String              serverData                = "";
  private String              serverUUID                = "";
  // device parameter
  private int                 txPowerLevel;
  private int                 type;
  /**
   * Type and bond state are copied from BluetoothDevice in the constructor and copied again in
   * updateInfo.
   */
  private int                 bondState;
  /** 主番号 次番号 * */
  private int                 major;
  private int                 minor;
  /** 信号强度 * */
  private int rssi;
  private int txPower;








  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getMajor() {
    return major;
  }

  public void setMajor(int major) {
    this.major = major;
  }

  public int getMinor() {
    return minor;
  }

  public void setMinor(int minor) {
    this.minor = minor;
  }

  public String getProximityUuid() {
    return proximityUuid;
  }

  public void setProximityUuid(String proximityUuid) {
    this.proximityUuid = proximityUuid;
  }

  public String getBluetoothAddress() {
    return bluetoothAddress;
  }

  public void setBluetoothAddress(String bluetoothAddress) {
    this.bluetoothAddress = bluetoothAddress;
  }

  public int getTxPower() {
    return txPower;
  }

  public void setTxPower(int txPower) {
    this.txPower = txPower;
  }

  public int getRssi() {
    return rssi;
  }

  public void setRssi(int rssi) {
    this.rssi = rssi;
  }

  public String getServerData() {
    return serverData;
  }

  public void setServerData(String serverData) {
    this.serverData = serverData;
  }

  public String getServerUUID() {
    return serverUUID;
  }

  public void setServerUUID(String serverUUID) {
    this.serverUUID = serverUUID;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getBondState() {
    return bondState;
  }

  public void setBondState(int bondState) {
    this.bondState = bondState;
  }

  public String getFlags() {
    return flags;
  }

  public void setFlags(String flags) {
    this.flags = flags;
  }

  public int getTxPowerLevel() {
    return txPowerLevel;
  }

  public void setTxPowerLevel(int txPowerLevel) {
    this.txPowerLevel = txPowerLevel;
  }





  /**
   * 测试用的蓝牙广播数据
   */
  private byte[] testRecord = new byte[] { 2, 1, 6, 26, -1, 76, 0, 2, 21, 116, -89,
      5, 42, -38, -28, 79, 41, -84, -64, -112, -91, -87, -108, -75, 81, 39, 17,
      91, 70, -59, 8, 9, 97, 110, 108, 97, 120, 121, 0, 21, 22, -64, -34, 17,
      17, 17, 17, 17, 17, 34, 34, 34, 34, 34, 34, 68, 68, 68, 68, 68, 68, 0 };

  public byte[] getTestRecord() {
    return testRecord;
  }

  public void setTestRecord(byte[] testRecord) {
    this.testRecord = testRecord;
  }

  @TargetApi(18)
  public BlueDevice(BluetoothDevice _device) {
    bluetoothAddress = _device.getAddress();
    name = _device.getName();
    type = _device.getType();
    bondState = _device.getBondState();
  }

  /**
   * Returns null for a null device, so callers must check the result. RSSI is stored before
   * updateInfo, which lets a parsed beacon RSSI take its place.
   */
  public static BlueDevice createBlueDevice(BluetoothDevice _device, int rssi,
                                            byte[] scanRecord) {
    BlueDevice device = (_device == null) ? null : new BlueDevice(_device);
    if (device != null) {
      device.setRssi(rssi);
      device.updateInfo(_device, scanRecord);
    }
    return device;
  }

  /**
   * Java bytes are signed, so a length byte above 127 or type byte 0xFF would otherwise read as
   * negative. For example, (byte) 0xFF gives 255 here instead of -1, which lets
   * MANUFACTURER_SPECIFIC_DATA match.
   */
  private static int unsignedByteToInt(byte b) {
    return b & 0xFF;
  }

  /**
   * 解析蓝牙广播数据，更新设备信息
   * 
   * @param scanRecord
   */
  private void updateInfo(BluetoothDevice device, byte[] scanRecord) {
    if ((device != null) && (scanRecord != null)) {
      // The address is lowercased so that string comparisons by address, such as the duplicate
      // check in BlueToothAdmin, see one form.
      bluetoothAddress = device.getAddress().toLowerCase();
      name = device.getName();
      type = device.getType();
      bondState = device.getBondState();
      // Any exception, such as an index past the end of a truncated structure or a number that
      // fails to parse, ends parsing. The exception is printed, and fields already set by earlier
      // structures are kept.
      try {
        int start = 0;
        int length = 0;
        // start always points at a structure's length byte. For a structure with length 5 at index
        // 0, start becomes 1 for the type byte. Its data sits at indices 2 to 5 (length - 1 = 4
        // bytes), and start += length moves to index 6, the next length byte.
        while (start < scanRecord.length) {
          length = unsignedByteToInt(scanRecord[start]);
          // A zero length marks the end of the meaningful data, so the rest of the record is
          // ignored.
          if (length == 0)
            break;
          start++;
          // This local type shadows the field; the field was already set from the device above.
          int type = unsignedByteToInt(scanRecord[start]);
          String result = "";
          Map<String, String> results;
          switch (type) {
            case FLAGS:
              result = ParserUtils.parseFlags(scanRecord, start + 1, length - 1);
              flags = result;
              break;
            case SERVICES_MORE_AVAILABLE_16_BIT:
              ParserUtils.parseMoreAvailable16UUID(scanRecord, start + 1, length - 1);
              break;
            case SERVICES_COMPLETE_LIST_16_BIT:
              ParserUtils.parseCompleteList16UUID(scanRecord, start + 1, length - 1);
              break;
            case SERVICES_MORE_AVAILABLE_32_BIT:
              ParserUtils.parseMoreAvailable32UUID(scanRecord, start + 1, length - 1);
              break;
            case SERVICES_COMPLETE_LIST_32_BIT:
              ParserUtils.parseCompleteList32UUID(scanRecord, start + 1, length - 1);
              break;
            case SERVICES_MORE_AVAILABLE_128_BIT:
              ParserUtils.parseMoreAvailable128UUID(scanRecord, start + 1, length - 1);
              break;
            case SERVICES_COMPLETE_LIST_128_BIT:
              ParserUtils.parseCompleteList128UUID(scanRecord, start + 1, length - 1);
              break;
            case SHORTENED_LOCAL_NAME:
              result = ParserUtils.parseShortLocalName(scanRecord, start + 1, length - 1);

              // The advertised short name is used only when the platform returned no name (null or
              // empty).
              if (this.name != null && !"".equals(this.name)) {
              } else {
                this.name = result;
              }
              break;
            case COMPLETE_LOCAL_NAME:
              result = ParserUtils.parseCompleteLocalName(scanRecord, start + 1,
                  length - 1, true);

              // The same rule applies to the complete name. Whichever name structure comes first
              // fills an empty name, and a later one cannot replace it.
              if (this.name != null && !"".equals(this.name)) {

              } else {
                this.name = result;
              }
              break;
            case TX_POWER_LEVEL_NAME:
              txPowerLevel = ParserUtils.parseTxPowerLevel(scanRecord, start + 1, length - 1);
              break;
            case SLAVE_CONNECTION_INTERVAL_RANGE:
              ParserUtils.parseSlaveConnectionIntervalRange(scanRecord, start + 1,
                  length - 1);
              break;
            case SERVICES_SOLICITATION_16_BIT:
              ParserUtils.parseSolicitation16UUID(scanRecord, start + 1, length - 1);
              break;
            case SERVICES_SOLICITATION_128_BIT:
              ParserUtils.parseSolicitation128UUID(scanRecord, start + 1, length - 1);
              break;
            case SERVICE_DATA_16_BIT:
              // The first two data bytes hold the 16-bit service UUID. The service payload starts
              // at start + 3, and its size is length - 3 because the length counts the type byte
              // plus the two UUID bytes.
              short shortUUID = ParserUtils.decodeService16UUID(scanRecord, start + 1);
              results = ParserUtils.parse16Bit(shortUUID, scanRecord, start + 3,
                  length - 3);
              serverData = results.get("Data");
              serverUUID = results.get("UUID");
              break;
            case SERVICE_DATA_32_BIT:
              // The UUID here is four bytes, so the payload starts at start + 5 and has length - 5
              // bytes.
              int intUUID = ParserUtils.decodeService32UUID(scanRecord, start + 1);
              results = ParserUtils.parse32Bit(intUUID, scanRecord, start + 5,
                  length - 5);
              serverData = results.get("Data");
              serverUUID = results.get("UUID");
              break;
            case SERVICE_DATA_128_BIT:
              // The UUID here is sixteen bytes, so the payload starts at start + 17 and has length
              // - 17 bytes.
              UUID uuid = ParserUtils.decodeService128UUID(scanRecord, start + 1);
              results = ParserUtils.parse128Bit(uuid, scanRecord, start + 17,
                  length - 17);
              serverData = results.get("Data");
              serverUUID = results.get("UUID");
              break;
            case APPEARANCE_DATA:
              ParserUtils.parseAppearance(scanRecord, start + 1, length - 1);
              break;
            case MANUFACTURER_SPECIFIC_DATA:
              ParserUtils.parseManufacturerData(scanRecord, start + 1, length - 1);
              // parseBeacon reads the same manufacturer bytes into a map, and each entry found
              // overwrites the matching field. Major and minor are parsed as int; the beacon RSSI
              // is parsed as a byte, so it must fit -128..127.
              Map<String, String> re = ParserUtils.parseBeacon(scanRecord, start + 1, length - 1);
              String proximityUuId = re.get("UUID");
              if (proximityUuId != null) {
                this.proximityUuid = proximityUuId;
              }
              String _major = re.get("Major");
              if (_major != null) {
                this.major = Integer.parseInt(_major);
              }
              String _minor = re.get("Minor");
              if (_minor != null) {
                this.minor = Integer.parseInt(_minor);
              }
              String _rssi = re.get("RSSI");
              if (_rssi != null) {
                this.rssi = Byte.parseByte(_rssi);
              }

              // Called with a fixed length of 8 rather than the structure's own length.
              ParserUtils.parseAnkiManufacturerData(scanRecord, start + 1, 8);
              break;
            default:
              break;
          }
          // start still points at the type byte, so adding length lands just past this structure's
          // data.
          start += length;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  

}
