/*
 * Checks the directory list's contents, its alphabetical section index and its search filter on
 * the seeded users. The list is opened through the shared directory helpers, then searched twice:
 * once with a match and once with none. The index must be rebuilt from whichever rows the filter
 * leaves.
 */
package ca.zalvorio.makeshiftlive.employees.all;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ca.zalvorio.makeshiftlive.R;

public class DirectoryTest extends AbstractDirectoryTest {

    @Test
    public void directoryListsEveryoneInSectionsAndSearchFiltersByName() {
        ListView list = openDirectory();

        assertEquals(Arrays.asList("Alex Manager", "Casey Kiosk", "Chris Forklift", "Jamie Cook", "Jordan Lee",
                "Lee Dish", "Morgan Host", "Pat Picker", "Rae Server", "Sam Cook"), shownNames(list));
        SectionIndexer sections = (SectionIndexer) list.getAdapter();
        assertArrayEquals(new Object[] {"A", "C", "J", "L", "M", "P", "R", "S"}, sections.getSections());
        // Section 2 is "J". Rows 0 to 2 are Alex, Casey and Chris, so "Jamie Cook" at row 3 starts
        // it.
        assertEquals(3, sections.getPositionForSection(2));
        // Row 4 is "Jordan Lee", which also starts with J, so it falls in section 2.
        assertEquals(2, sections.getSectionForPosition(4));

        // A lowercase query matches "Cook" in both names, so matching ignores case and looks
        // inside the name, not only at its start.
        search("cook");

        assertEquals(Arrays.asList("Jamie Cook", "Sam Cook"), shownNames(list));
        // The index follows the filtered rows: J at row 0, S at row 1.
        assertArrayEquals(new Object[] {"J", "S"}, sections.getSections());
        assertEquals(1, sections.getPositionForSection(1));
        assertEquals(1, sections.getSectionForPosition(1));

        search("nobody");

        assertEquals(0, list.getAdapter().getCount());
        TextView empty = main.findViewById(R.id.employees_all_fragment_empty_textview);
        assertTrue("empty text shown", empty.isShown());
        assertEquals(main.getString(R.string.employees_all_fragment_empty_text), empty.getText().toString());
        // With no rows and the load finished, the empty view shows its text and the progress bar
        // is gone.
        assertEquals(View.GONE, main.findViewById(R.id.employees_all_fragment_progressbar).getVisibility());
    }

    private static List<String> shownNames(ListView list) {
        // Reads the name each row draws, not the adapter's items, so the test checks what a person
        // would see.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.employees_all_list_row_name)).getText().toString());
        }
        return names;
    }
}
