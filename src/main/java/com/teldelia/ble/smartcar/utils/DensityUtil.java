package com.teldelia.ble.smartcar.utils;

import com.teldelia.common.utils.DensityUtils;

/**
 * 尺寸换算, 同 DensityUtils
 */
public class DensityUtil extends DensityUtils {
}
