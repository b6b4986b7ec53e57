// Stand-in for the scanner library: the barcode types.
package cn.bingoogolapple.qrcode.a;

public enum b {
    ALL
}
