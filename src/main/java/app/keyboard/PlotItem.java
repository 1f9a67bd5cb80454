package app.keyboard;

/**
 * One item of a PlotLayout: a grid of cells over the layout's columns and rows. Grid positions
 * (left, top, right, bottom) are in layout units; the pixel* fields are on the skin bitmap and the
 * zoom* fields on the view, both set by PlotLayout.updateBounds.
 */
public class PlotItem {
    public int kind;
    public int left, top, right, bottom;
    public int columnSpan, rowSpan;   // cells across and down
    public int offset;                // number of the first cell; valueAt returns 0 for no cell
    public int maxItems;              // cells in use, counted from the first

    // Where marks sit in a cell and how big they are, as fractions (offset*, spacing*) or
    // percentages (mark*) of the cell. A pair of marks sits spacing* either side of offset*.
    public float offsetX, offsetY, spacingX, spacingY;
    public float markWidth, markHeight;

    public float marginLeft, marginTop, marginRight, marginBottom;     // fractions of the cell height
    public float marginLeftPx, marginTopPx, marginRightPx, marginBottomPx;
    public float pixelLeft, pixelTop, pixelRight, pixelBottom, pixelWidth, pixelHeight;
    public float cellWidth, cellHeight;
    public float zoomLeft, zoomTop, zoomRight, zoomBottom, zoomWidth, zoomHeight;
    public float zoomCellWidth, zoomCellHeight;
    public float zoomMarginLeft, zoomMarginTop, zoomMarginRight, zoomMarginBottom;

    // Drag and swipe state
    public float dragValue, dragX, dragY, swipeAccum;

    /**
     * The fields of one skin line, in order: kind, columns, mark x (percent of the cell), first
     * cell, mark y (percent), left, top, right, bottom, rows, cells in use, mark width, mark height
     * (percent of the cell) and margin (percent of the cell height, on every side).
     */
    public PlotItem(int kind, int columnSpan, int markX, int offset, int markY,
                    int left, int top, int right, int bottom, int rowSpan, int maxItems,
                    int markWidth, int markHeight, int margin) {
        this.kind = kind;
        this.columnSpan = columnSpan;
        this.offset = offset;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.rowSpan = rowSpan;
        this.maxItems = maxItems;
        // Percent becomes a fraction of the cell, so markX 50 gives 0.5, the cell's centre.
        offsetX = markX / 100f;
        offsetY = markY / 100f;
        // Unlike the offsets, mark sizes stay in percent, and only the spacing derived from them
        // below is a fraction. A mark width of 20 keeps markWidth at 20 and gives spacingX 0.1.
        this.markWidth = markWidth;
        this.markHeight = markHeight;
        // A pair of marks touch: each sits half a mark away from the offset.
        spacingX = markWidth / 200f;
        spacingY = markHeight / 200f;
        // One skin value sets all four sides, and left and right are fractions of the cell height,
        // not its width. A margin of 10 gives 0.1 on every side.
        marginLeft = marginTop = marginRight = marginBottom = margin / 100f;
    }
}
