/*
 * Checks that the Kotlin query-string mapper turns a map entry into a key=value pair, with the
 * Integer 30 written as its decimal text.
 */
package cn.zenrevik.base.http.ok;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.AbstractMap;

public class QueryStringEntryMapperTest {

    @Test
    public void writesAnEntryAsAQueryPair() {
        assertEquals("rn=30", QueryStringEntryMapperKt.getQueryStringMapper()
                .invoke(new AbstractMap.SimpleEntry<>("rn", 30)).toString());
    }
}
