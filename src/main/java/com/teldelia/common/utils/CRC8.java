/*
 * Computes an 8-bit CRC over byte arrays, accumulating across update calls until reset.
 */
package com.teldelia.common.utils;

/**
 * CRC8 校验
 */

public class CRC8 {

    private int crc = 0;

    private static final int poly = 0x107;

    public long getValue() {
        return (long) (crc & 0xFF);
    }

    public void reset() {
        crc = 0;
    }

    public void update(byte[] buffer) {

        for (int k = 0; k < buffer.length; k++) {
            // Negative bytes sign-extend and set bits above bit 7; those bits only move upward,
            // and the final mask clears them.
            crc = crc ^ buffer[k];
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x80) != 0) {
                    // 0x107 is x^8+x^2+x+1; its 0x100 bit lands only on bits that are discarded.
                    crc = crc << 1 ^ poly;
                } else {
                    crc = crc << 1;
                }
            }
        }
        crc = (crc & 0xFF);
    }

}
