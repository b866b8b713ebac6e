/*
 * Exercises the MultiTypeAdapter list framework in a RecyclerView hosted by a bare activity. Row
 * beans report their own view type, and each Template supplies a layout, binds the row name into
 * one TextView and counts recycles. The single test builds the item list through the add and
 * insert methods and maps view types to templates. It then checks render order, click and
 * long-click callbacks, recycling, binding with no matching template, and removal.
 */
package com.lorverel.photob.view.view;

import android.app.Activity;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.TextView;
import com.lorverel.photob.*;
import com.lorverel.photob.bean.Base_Bean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import java.util.*;

import static com.lorverel.photob.TestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every row
public class ListFrameworkTest {

    static class Row extends Base_Bean {
        final int type;
        final String name;

        Row(int type, String name) { this.type = type; this.name = name; }

        /**
         * Consulted only when no default template is set; with one, the adapter reports 1000
         * without asking.
         */
        public int getItemViewType() { return type; }
    }

    static class Template extends BaseItemAdapter {
        final int layout, text;
        /**
         * Counts recycle calls, which the adapter makes from onViewRecycled through the template
         * for the holder's type.
         */
        int recycled;

        Template(int layout, int text) { this.layout = layout; this.text = text; }

        public int getLayoutRes() { return layout; }

        public void bind(ItemViewHolder holder, int position, List list) {
            ((TextView) holder.findView(text)).setText(((Row) list.get(position)).name);
        }

        public void recycle() { recycled++; }
    }

    private static String text(RecyclerView view, int position, int id) {
        // Only attached rows have a holder; the tall screen keeps all five attached.
        return ((TextView) view.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void templatesViewTypesClicksAndData() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(host);
        view.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(view);
        Template address = new Template(R.layout.template_address, R.id.template_address_name);
        Template left = new Template(R.layout.feedback_left_layout, R.id.tv_content);
        MultiTypeAdapter<Row> adapter = new MultiTypeAdapter<>(host);
        Row c = new Row(7, "c");
        // addAllLast then addAllFirst gives a, b, c, d; inserting at index 4, the current size,
        // appends e.
        adapter.addAllLast(Arrays.asList(c, new Row(8, "d")));
        adapter.addAllFirst(Arrays.asList(new Row(7, "a"), new Row(8, "b")));
        adapter.insert(4, new Row(7, "e"));
        // A null item is not added, so five rows remain, as the child count of 5 below confirms.
        adapter.insert(0, null);
        adapter.addDefaultTemplate(address);
        assertEquals(1000, adapter.getItemViewType(1)); // the bean's type is not asked
        adapter.clearTemplates();
        adapter.addTemplate(7, address);
        // Row 1 has type 8, and no template is registered for 8 yet, so its view type is -1.
        assertEquals(-1, adapter.getItemViewType(1)); // no type-8 template yet
        adapter.addTemplate(8, left);
        // A null template is ignored, so type 8 keeps the feedback layout.
        adapter.addTemplate(8, null); // ignored
        view.setAdapter(adapter);
        waitFor(() -> view.getChildCount() == 5);
        String names = "";
        // Even positions hold type 7 rows shown with the address layout, odd positions type 8 rows
        // shown with the feedback layout.
        for (int i = 0; i < 5; i++) names += text(view, i, i % 2 == 0 ? R.id.template_address_name : R.id.tv_content);
        assertEquals("abcde", names);

        View[] clicked = new View[2];
        adapter.setOnItemClickListener(v -> clicked[0] = v);
        adapter.setOnItemLongClickListener(v -> clicked[1] = v);
        View second = view.findViewHolderForAdapterPosition(1).itemView;
        second.performClick();
        // performLongClick returns false because the long-click listener's result does not consume
        // the event.
        assertFalse(second.performLongClick()); // the long press is left unconsumed
        assertArrayEquals(new View[]{second, second}, clicked);

        ItemViewHolder holder = (ItemViewHolder) view.findViewHolderForAdapterPosition(0);
        // Calling onViewRecycled directly reaches the type 7 template, address, which counts one
        // recycle.
        adapter.onViewRecycled(holder);
        assertEquals(1, address.recycled);
        adapter.clearTemplates();
        adapter.addTemplate(8, left);
        // Position 0 is type 7, and with only a type 8 template registered, binding it throws.
        assertThrows(RuntimeException.class, () -> adapter.bindHolder(holder, 0)); // no type-7 template now

        // Removing c by identity and then index 0 (a) leaves b, d, e, so index 3 is past the end
        // and getItem returns null instead of throwing.
        adapter.removeItem(c);
        adapter.removeAt(0);
        assertEquals("b", adapter.getItem(0).name);
        assertNull(adapter.getItem(3));
    }
}
