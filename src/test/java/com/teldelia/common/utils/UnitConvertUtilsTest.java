/*
 * Checks UnitConvertUtils' conversions between kPa, bar and psi and between °C and °F, and the
 * helpers that switch a shown value between units; bar comes out to one decimal and the rest as
 * whole numbers.
 */
package com.teldelia.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitConvertUtilsTest {

    @Test
    public void pressuresAndTemperaturesConvertBothWays() {
        // Worked: 240 kPa is 34.8 psi, shown 35; 35 psi is 241.3 kPa, shown 241; 275 kPa is 2.75
        // bar, shown 2.8.
        assertEquals("2.4 2.8 35 241 250 36 2.4", UnitConvertUtils.kpa2Bar(240) + " " + UnitConvertUtils.kpa2Bar(275)
                + " " + UnitConvertUtils.kpa2Psi(240) + " " + UnitConvertUtils.psi2Kpa(35) + " " + UnitConvertUtils.bar2Kpa(2.5f)
                + " " + UnitConvertUtils.bar2Psi(2.5f) + " " + UnitConvertUtils.psi2Bar(35));
        assertEquals("77 176 25 -40", UnitConvertUtils.c2F(25) + " " + UnitConvertUtils.c2F(80) + " "
                + UnitConvertUtils.f2C(77) + " " + UnitConvertUtils.f2C(-40));
    }

    @Test
    public void displayedValuesSwitchUnits() {
        // The Float helpers take a pressure in the named unit to bar and back, so 35 psi and 240
        // kPa both show as 2.4.
        assertEquals("2.4 2.4 240 35 35 241 240 77 25 25", UnitConvertUtils.pressValueConvetFloat("KPA", 240) + " "
                + UnitConvertUtils.pressValueConvetFloat("PSI", 35) + " " + UnitConvertUtils.pressFloatValueConvert("KPA", 2.4f)
                + " " + UnitConvertUtils.pressFloatValueConvert("PSI", 2.4f) + " " + UnitConvertUtils.pressValueConvert("KPA", "PSI", 240)
                + " " + UnitConvertUtils.pressValueConvert("PSI", "KPA", 35) + " " + UnitConvertUtils.pressValueConvert("KPA", "KPA", 240)
                + " " + UnitConvertUtils.tempValueConvert("°C", "°F", 25) + " " + UnitConvertUtils.tempValueConvert("°F", "°C", 77)
                + " " + UnitConvertUtils.tempValueConvert("°C", "°C", 25));
    }
}
