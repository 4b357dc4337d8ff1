/*
 * Checks PinyinUtils on a two-character Chinese name and on typed keywords. It covers syllable
 * conversion, the joined and initial-letter forms, the dash-prefixed search string, and the
 * character ranges a filter matches.
 */
package sg.bigo.xhalolib.iheima.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinUtilsTest {

    @Test
    public void aChineseNameGetsItsSyllablesInitialsAndSearchKeys() {
        String[] pinyin = PinyinUtils.toPinyinArray(null, "张三");
        assertArrayEquals(new String[] {"zhang", "san"}, pinyin);
        assertEquals("zhangsan", PinyinUtils.getPinyin1(pinyin));
        assertEquals("zs", PinyinUtils.getPinyin2(pinyin));
        String search = PinyinUtils.getSearchPinyin(null, "张三");
        assertTrue(search.contains("-zhangsan"));
        assertTrue(search.contains("-san"));
        assertTrue(search.contains("-zs"));
    }

    @Test
    public void aFilterMatchesTheCharactersWhoseSyllablesOrInitialsItSpells() {
        // Ranges run from a start index to an end index one past the match. sa is a prefix of san
        // and matches character 1 alone, giving 1 to 2. zs spells both initials, giving 0 to 2. No
        // match gives -1, -1.
        assertArrayEquals(new int[] {1, 2}, PinyinUtils.findPinyinRange(null, "张三", "sa"));
        assertArrayEquals(new int[] {0, 2}, PinyinUtils.findPinyinRange(null, "张三", "zs"));
        assertArrayEquals(new int[] {-1, -1}, PinyinUtils.findPinyinRange(null, "张三", "li"));
        // Latin text is matched without regard to case: cd is found at index 2 of abCD, giving 2
        // to 4.
        assertArrayEquals(new int[] {2, 4}, PinyinUtils.findPinyinRange(null, "abCD", "cd"));
    }

    @Test
    public void keywordKindsAreToldApart() {
        // Digits with a leading plus count as numeric, but a letter among them does not.
        assertTrue(PinyinUtils.isNumericKeyword("+8613"));
        assertFalse(PinyinUtils.isNumericKeyword("zh1"));
        assertTrue(PinyinUtils.isPinyinText("Zhang"));
        assertFalse(PinyinUtils.isPinyinText("张"));
        assertTrue(PinyinUtils.containsChinese("a张"));
    }
}
