package sg.bigo.xhalo.iheima.amap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The address line of a location message drops its leading province, and only that. */
public class MapUtilsTest {

    @Test
    public void leadingProvinceIsDropped() {
        assertEquals("Guangzhou Tianhe", MapUtils.formatCoordinate("Guangdong Guangzhou Tianhe", "Guangdong"));
    }

    @Test
    public void otherAddressesStayWhole() {
        assertEquals("Guangzhou Tianhe", MapUtils.formatCoordinate("Guangzhou Tianhe", "Guangdong"));
        assertEquals("Guangdong", MapUtils.formatCoordinate("Guangdong", "Guangdong"));
        assertEquals("Guangzhou", MapUtils.formatCoordinate("Guangzhou", ""));
    }
}
