/*
 * Product identifiers parsed from string literals, plus a device-model test read from
 * android.os.Build when the class loads.
 */
package unnamed;

import android.os.Build;

public interface ProductConfig
{
  int kernelCode = Integer.parseInt("15");
  int productCode = Integer.parseInt("100206");
  int vendorCode = Integer.parseInt("00");

  boolean isSpecialModel = (Build.PRODUCT.startsWith("P6-")) || (Build.MODEL.equals("Pioneer S90w"));
  String[] supportedCodes = { "110000", "200000" };
}
