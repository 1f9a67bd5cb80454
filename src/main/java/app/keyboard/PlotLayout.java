package app.keyboard;

import java.util.ArrayList;

public class PlotLayout {

    public int originalWidth;
    public int originalHeight;
    public float xScale;            // pixels per column (fixed)
    public float yScale;            // pixels per row (fixed, from original aspect ratio)
    public int baseOffset;          // header height at the original scale

    // Zoom: override scale to fill panel width and available height
    public int viewWidth;
    public int viewHeight;
    public float zoomXScale;  // viewWidth / columnCount
    public float zoomYScale;  // viewHeight / (firstRow + pageCount * stepSize)
    public int headerHeight;   // pixel height of the header band at top (always firstRow rows)
    public int blockHeight;    // pixel height of the top block (firstRow + stepSize rows, shown when scrolled)
    public int width;
    public int height;
    public boolean loaded;     // true once a layout has been loaded
    public PlotItem buttonItem;  // item of kind 30 or 31
    public PlotItem firstMarker;   // item of kind 60
    public PlotItem lastMarker;    // item of kind 179
    public PlotItem topMarker;     // item of kind 70
    public PlotItem bottomMarker;  // item of kind 90
    public PlotItem middleMarker;    // item of kind 121, 130, 135 or 136
    public PlotItem headerMarker;   // item of kind 35

    public int columnCount = 15;
    public int firstRow = 6;     // visible header rows
    public int stepSize = 2;      // rows per page when scrolling
    public int pageCount = 1;     // 1 = single page; >1 = multi-page scrollable
    public int maxItems = 50;
    public int defaultMarkWidth = 80;
    public int defaultMarkHeight = 15;
    public int defaultMargin = 10;
    public ArrayList<PlotItem> items = new ArrayList<>();

    // Scroll/push state for multirow layouts
    public int scrollIndex = 0;  // which stepSize block is displayed
    public int layoutMode = 0;     // 1: scroll by stepSize blocks / 2: all rows visible

    // Layout colors (AARRGGBB format)
    public int[] colors = new int[]{0xFFFF4000, 0xFF00F0F0};


    public PlotLayout(int width, int height) {
        this.width = width;
        this.height = height;
        // A height of 2 or less falls back to half the width, so width 800 gives 400.
        if (height <= 2)
            this.height = width / 2;
    }

    // Convert a touch position to the cell number under it; 0 if outside the item.
    public int valueAt(float x, float y, PlotItem item) {
        int right = item.right;
        int left = item.left;
        int bottom = item.bottom;
        int top = item.top;
        float marginLeft = item.zoomMarginLeft;
        float marginX = marginLeft + item.zoomMarginRight;
        // Column position in grid units from item.left. The zoom margins are taken out of the
        // per-column scale, so the inset content maps onto the full right - left span.
        float column = (x - marginLeft - zoomXScale * left) / (zoomXScale - marginX / (right - left));
        float marginTop = item.zoomMarginTop;
        float marginY = marginTop + item.zoomMarginBottom;
        float row = (y - marginTop - zoomYScale * top) / (zoomYScale - marginY / (bottom - top));
        // Rows below the header are scrolled, so the touched row is shifted back to the unscrolled
        // grid that top and bottom are expressed in.
        if (layoutMode == 1 && top > firstRow)
            row += scrollIndex * stepSize;
        if (column < 0 || column > right - left || row < 0 || row > bottom - top)
            return 0;
        // Maps a fractional grid position to a cell; an item 4 columns wide with columnSpan 8
        // maps column 2.5 to cell 5.
        int columnIndex = (int) (item.columnSpan * column / (right - left));
        int rowIndex = (int) (item.rowSpan * row / (bottom - top));
        int index = rowIndex * item.columnSpan + columnIndex;
        // Only the first maxItems cells of the grid are valid.
        if (index + item.offset >= item.maxItems + item.offset)
            return 0;
        return index + item.offset;
    }

    // Convert a note number to its display row.
    // In scroll mode, items below the block (top > firstRow) shift up by scrollIndex * stepSize rows.
    // Items at or above the block (top <= firstRow, e.g. header labels) never scroll.
    public int rowOf(int noteNumber, PlotItem item) {
        // Notes count from 1 and fill rows of columnSpan; with columnSpan 12, note 13 lands one
        // row below item.top. The result is a grid row, not pixels.
        int row = (noteNumber - 1) / item.columnSpan + item.top;
        if (layoutMode == 1 && item.top > firstRow)
            row -= scrollIndex * stepSize;
        return row;
    }

    // Initialize pixel coordinates and header banner band for an item
    public void updateBounds(PlotItem item) {
        item.pixelLeft = item.left * xScale;
        item.pixelTop = item.top * yScale;
        item.pixelRight = item.right * xScale;
        item.pixelBottom = item.bottom * yScale;
        item.zoomLeft = item.left * zoomXScale;
        item.zoomTop = item.top * zoomYScale;
        item.zoomRight = item.right * zoomXScale;
        item.zoomBottom = item.bottom * zoomYScale;
        item.pixelWidth = item.pixelRight - item.pixelLeft;
        item.pixelHeight = item.pixelBottom - item.pixelTop;
        item.cellWidth = item.pixelWidth / item.columnSpan;
        item.cellHeight = item.pixelHeight / item.rowSpan;
        item.zoomWidth = item.zoomRight - item.zoomLeft;
        item.zoomHeight = item.zoomBottom - item.zoomTop;
        item.zoomCellWidth = item.zoomWidth / item.columnSpan;
        item.zoomCellHeight = item.zoomHeight / item.rowSpan;
        // Compute per-item margin values, scaled by the cell height.
        item.marginLeftPx   = item.marginLeft   * item.cellHeight;
        item.marginTopPx    = item.marginTop    * item.cellHeight;
        item.marginRightPx  = item.marginRight  * item.cellHeight;
        item.marginBottomPx = item.marginBottom * item.cellHeight;
        item.zoomMarginLeft   = item.marginLeft   * item.zoomCellHeight;
        item.zoomMarginTop    = item.marginTop    * item.zoomCellHeight;
        item.zoomMarginRight  = item.marginRight  * item.zoomCellHeight;
        item.zoomMarginBottom = item.marginBottom * item.zoomCellHeight;
        // Apply margins to content bounds: content area is inset from the cell by margin values.
        item.pixelLeft += item.marginLeftPx;
        item.pixelTop += item.marginTopPx;
        item.pixelRight -= item.marginRightPx;
        item.pixelBottom -= item.marginBottomPx;
        item.zoomLeft += item.zoomMarginLeft;
        item.zoomTop += item.zoomMarginTop;
        item.zoomRight -= item.zoomMarginRight;
        item.zoomBottom -= item.zoomMarginBottom;
        // Update cell dimensions to reflect the inset content area.
        item.cellWidth = (item.pixelRight - item.pixelLeft) / item.columnSpan;
        item.cellHeight = (item.pixelBottom - item.pixelTop) / item.rowSpan;
        item.zoomCellWidth = item.zoomCellWidth - (item.zoomMarginLeft + item.zoomMarginRight) / item.columnSpan;
        item.zoomCellHeight = item.zoomCellHeight - (item.zoomMarginTop + item.zoomMarginBottom) / item.rowSpan;
    }

    // Find a PlotItem by its kind; returns null if not found.
    public PlotItem findItem(int kind) {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).kind == kind)
                return items.get(i);
        return null;
    }

    // Returns true if this item is visible based on scroll state.
    // In scroll mode, items outside the current block are hidden (except items of kind 1).
    public boolean isVisible(PlotItem item) {
        // Header rows are checked first, so they show in every mode.
        if (item.top < firstRow)
            return true; // always show header items
        if (layoutMode == 2 || item.kind == 1)
            return true; // mode 2 or kind 1: always visible
        if (layoutMode == 1) { // scroll mode: show block at scrollIndex
            int blockStart = firstRow + scrollIndex * stepSize;
            // With firstRow 6, stepSize 2 and scrollIndex 1, only items whose top is 8 or 9 are
            // visible.
            return item.top >= blockStart && item.top < blockStart + stepSize;
        }
        // Any other mode hides everything below the header except kind 1.
        return false;
    }

    public void load(String layout, int panelWidth, int panelHeight) {

        loaded = true;

        // Accepts LF or CRLF. Trailing empty lines are dropped by split, but a blank line in
        // between fails to parse. Line 0 is never read.
        String[] lines = layout.split("\\r?\\n");

        // The second line holds the layout header; fields from index 7 on are optional.
        String[] p = lines[1].split(" ");
        columnCount = Integer.parseInt(p[0]);
        firstRow = Integer.parseInt(p[1]);
        stepSize = Integer.parseInt(p[2]);
        pageCount = Integer.parseInt(p[3]);
        scrollIndex = Math.min(scrollIndex, pageCount - 1); // clamp to the new page count
        maxItems = Integer.parseInt(p[4]);
        defaultMarkWidth = Integer.parseInt(p[5]);
        defaultMarkHeight = Integer.parseInt(p[6]);
        defaultMargin = p.length > 7 ? Integer.parseInt(p[7]) : 10;
        // Parsed as signed decimal, so an AARRGGBB color with a high alpha byte must be written as
        // a negative number; 0xFFFF4000, for instance, is -49152.
        if (p.length > 8) colors[0] = Integer.parseInt(p[8]);
        if (p.length > 9) colors[1] = Integer.parseInt(p[9]);

        originalWidth = panelWidth;
        originalHeight = panelHeight;
        xScale = (float) panelWidth / columnCount;
        // yScale is assigned inside this expression. For example, panelHeight 400 with firstRow 6,
        // stepSize 2 and pageCount 2 gives yScale 40 and baseOffset 240.
        baseOffset = (int) ((yScale = (float) panelHeight / (firstRow + stepSize * pageCount)) * firstRow);
        viewWidth = width; // panel width in pixels (used to scale all zoom* fields)
        // Integer arithmetic, multiplied first; an 800x400 panel with width 1200 gives viewHeight
        // 600.
        viewHeight = panelHeight * viewWidth / panelWidth; // maintain aspect ratio
        zoomXScale = (float) viewWidth / columnCount;
        zoomYScale = (float) viewHeight / (firstRow + pageCount * stepSize);
        headerHeight = (int) (firstRow * zoomYScale);
        blockHeight = (int) ((firstRow + stepSize) * zoomYScale); // shown box when scrolled
        // Cleared so items from a previous layout cannot survive a reload.
        buttonItem = firstMarker = lastMarker = topMarker = bottomMarker = middleMarker = headerMarker = null;
        items.clear();

        // Each item line needs at least nine fields; missing trailing fields fall back to 1,
        // maxItems and the defaults.
        for (int i = 2; i < lines.length; i++) {
            p = lines[i].split(" ");
            PlotItem item = new PlotItem(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                    Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]),
                    Integer.parseInt(p[5]), Integer.parseInt(p[6]), Integer.parseInt(p[7]),
                    Integer.parseInt(p[8]),
                    p.length < 10 ? 1 : Integer.parseInt(p[9]),
                    p.length < 11 ? maxItems : Integer.parseInt(p[10]),
                    p.length < 12 ? defaultMarkWidth : Integer.parseInt(p[11]),
                    p.length < 13 ? defaultMarkHeight : Integer.parseInt(p[12]),
                    p.length < 14 ? defaultMargin : Integer.parseInt(p[13]));
            items.add(item);
            // Relies on the zoom scales set above, so items must be parsed after them.
            updateBounds(item);

            // Remember special items by kind
            switch (item.kind) {
                case 30:
                case 31:
                    buttonItem = item;
                    break;
                case 35:
                    headerMarker = item;
                    break;
                case 60:
                    firstMarker = item;
                    break;
                case 70:
                    topMarker = item;
                    break;
                case 90:
                    bottomMarker = item;
                    break;
                case 121:
                case 130:
                case 135:
                case 136:
                    middleMarker = item;
                    break;
                case 179:
                    lastMarker = item;
                    break;
            }

        }

        // Step size not passed, adjust to header
        if (stepSize == 0) {
            if (headerMarker != null) {
                pageCount = 1;
                scrollIndex = 0;
                stepSize = firstRow - headerMarker.top;
                firstRow = headerMarker.top;
                headerHeight = (int) (firstRow * zoomYScale);
                for (int i = 1; i < items.size(); i++)
                    updateBounds(items.get(i));
            }
        }

        // Add a scroll indicator item for multi-page layouts
        if (pageCount > 1) {
            items.add(new PlotItem(
                    1,
                    Math.min(pageCount - 1, 2),
                    Math.min(pageCount - 1, 2), 1,
                    Math.min(pageCount - 1, 2), 0,
                    firstRow, Math.min(pageCount - 1, 2),
                    firstRow + pageCount * stepSize,
                    1, 0, 0, 0, 0));
            updateBounds(items.get(items.size() - 1));
        }
    }

    // Format a delta value with an explicit sign, e.g. "+5", "-3", " 0".
    public String formatDelta(int n) {
        // Zero gets a leading space so it lines up with signed values.
        if (n > 0) return "+" + n;
        if (n < 0) return "" + n;
        return " 0";
    }

    // Convert a display x-coordinate to a value within the item's data range [min, max].
    public int xToValue(float x, int min, int max, PlotItem item) {
        // Not clamped, so positions left of the item give values below min. With zoomXScale 50,
        // an item 4 columns wide and range 0-100, a point 100 px in gives 50.
        float distance = x - zoomXScale * item.left;
        return min + (int) (distance * (max - min) / (zoomXScale * (item.right - item.left)));
    }

    // Convert a live horizontal drag distance to a value delta, scaled to 2x the data range.
    // Dragging twice the item width produces a delta of ±(max-min).
    public int dragDelta(float startX, float currentX, int min, int max, PlotItem item) {
        // Dragging left gives a positive delta; dragging the full item width gives half the
        // range.
        float distance = startX - currentX;
        return (int) (distance * (max - min) / (zoomXScale * (item.right - item.left) * 2));
    }

    // Convert a display y-coordinate to a value within the item's data range [min, max].
    public int yToValue(float y, int min, int max, PlotItem item) {
        // Values increase downward and are not clamped.
        float distance = y - zoomYScale * item.top;
        return min + (int) (distance * (max - min) / (zoomYScale * (item.bottom - item.top)));
    }

    // Resize all zoom* fields when the canvas is resized.
    public void resize(int panelWidth, int panelHeight) {
        width = panelWidth;
        height = panelHeight;
        if (height <= 2)
            height = width / 2;
        viewWidth = panelWidth;
        // Needs a prior load: originalWidth is 0 until then, and this integer division would
        // throw.
        viewHeight = originalHeight * panelWidth / originalWidth;
        zoomXScale = (float) panelWidth / columnCount;
        zoomYScale = (float) viewHeight / (firstRow + pageCount * stepSize);
        headerHeight = (int) (firstRow * zoomYScale);
        blockHeight = (int) ((firstRow + stepSize) * zoomYScale);
        for (PlotItem item : items) {
            updateBounds(item);
        }
    }

    // Clamp a drag position within the item bounds and convert to a value.
    // Side-effect: stores the continuous (non-integer) value in item.dragValue.
    public int clampedPosition(float x, float y, int min, int max, PlotItem item) {
        // convert original size to scaled size
        float size = Math.min(item.cellWidth, item.cellHeight) * viewWidth * 0.8f / originalWidth;
        float handleLeft = x - size / 2f;
        float handleTop = y - size / 2f;
        // A wide cell slides horizontally; a tall or square one slides vertically.
        if (item.cellWidth > item.cellHeight)
            item.dragValue = (handleLeft - item.left * zoomXScale) * ((max - min) / (item.zoomCellWidth - size));
        else
            item.dragValue = (handleTop - item.top * zoomYScale) * ((max - min) / (item.zoomCellHeight - size));
        // Inverted: the left or top end of the travel gives max, and the far end gives min.
        return Math.min(Math.max(max - Math.round(item.dragValue), min), max);
    }

    // Convert a swipe gesture to an up/down (+1/-1) event.
    public int trackSwipe(float x, float y,
                      PlotItem item) {
        // Determine whether drag is vertical or horizontal
        float diff;
        // Both branches measure motion in hundredths of a cell width. The flips make a clockwise
        // circle count upward on every side: up on the left, right along the top, down on the
        // right, left along the bottom.
        if (Math.abs(item.dragY - y)
                > Math.abs(item.dragX - x)) {
            // Vertical Slide
            diff = (item.dragY - y) / (item.zoomCellWidth / 100f);
            // Reverse if right of centre
            if (x > (item.zoomRight + item.zoomLeft) / 2f)
                diff = -diff;
        } else {
            // Horizontal Slide
            diff = (item.dragX - x) / (item.zoomCellWidth / 100f);
            // Reverse if under centre
            if (y < (item.zoomBottom + item.zoomTop) / 2f)
                diff = -diff;
        }
        item.dragX = x;
        item.dragY = y;

        item.dragValue += diff;

        // Check if it has exceeded threshold
        item.swipeAccum += diff;
        // Fires once per tenth of a cell width of accumulated motion; the counter restarts at 0,
        // so any overshoot is dropped.
        if (item.swipeAccum > 10) {
            item.swipeAccum = 0;
            return 1; // up
        } else if (item.swipeAccum < -10) {
            item.swipeAccum = 0;
            return -1; // down
        }
        return 0;
    }

    // Initialize drag tracking at the start of a continuous drag gesture.
    public void startDrag(float x, float y, PlotItem item) {
        // dragValue is left as it is; resetDrag sets it.
        item.dragX = x;
        item.dragY = y;
        item.swipeAccum = 0;
    }

    // Update item.dragValue with the drag delta and return the new clamped integer value.
    public int continueDrag(float x, float y, int min, int max, PlotItem item) {
        // Rightward and upward motion both increase the value. Moving one zoomed cell width spans
        // the whole range, so 50 px on a 100 px cell with range 0-127 adds 63.5.
        float diff = x - item.dragX + (item.dragY - y);
        diff /= item.zoomCellWidth / (max - min);
        item.dragX = x;
        item.dragY = y;
        item.dragValue += diff;
        return Math.min(Math.max(Math.round(item.dragValue), min), max);
    }

    // Reset drag state to an absolute integer value.
    public void resetDrag(float x, float y, int value, PlotItem item) {
        item.dragX = x;
        item.dragY = y;
        item.dragValue = value;
    }


}
