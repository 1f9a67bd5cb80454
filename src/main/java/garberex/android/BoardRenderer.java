/*
 * Loads a keyboard skin image and its text layout from app resources, from a plain file pair or
 * from a keyed archive, scales it to the view, and draws the board, cell highlights, markers,
 * labels and element bitmaps onto an off-screen frame. Each load path sizes skinBitmap and then
 * calls rebuildSkin, which parses the layout through the PlotLayout base, builds the tint paints,
 * paints cell highlights permanently into skinBitmap and rescales the shared icons. With
 * fullScreen set, loadElements then fetches the named element images. Draw methods copy regions of
 * skinBitmap into frameBitmap through canvas to erase an area, then paint over it, so a skin must
 * be loaded before any draw call.
 */
package garberex.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;

import app.keyboard.PlotItem;
import app.keyboard.PlotLayout;
import app.util.MiscUtils;
import garberex.music.Music;

class BoardRenderer extends PlotLayout {
    /**
     * Path of the loaded skin or archive, or the asset name for resource skins; loadPart derives
     * sibling part names from it and loadElementBitmap reads archive entries from it.
     */
    String fileName;
    MainActivity activity;
    Canvas canvas;
    Paint paint;
    Resources resources;
    /**
     * Colour-filter paints for small marker icons, indexed by marker colour minus one (colour 1 or
     * 2); rebuildSkin rebuilds their filters from the layout's first two colours.
     */
    Paint[] tintPaints = new Paint[2];
    /**
     * Width in pixels of the unscaled source image; element bitmaps without a cell are scaled by
     * skinWidth / sourceWidth.
     */
    public int sourceWidth;
    /**
     * Off-screen target of canvas, always sized like skinBitmap; every draw method paints into it.
     */
    Bitmap frameBitmap = null;

    /**
     * Scaled skin background with the cell highlights baked in by rebuildSkin, so copying from it
     * restores both background and highlights.
     */
    Bitmap skinBitmap = null;
    Bitmap overlayBitmap = null;
    Bitmap markerBitmap = null;
    Bitmap smallIconBitmap = null;
    Bitmap mediumIconBitmap = null;

    Bitmap valueBitmap = null;
    Bitmap valueDotBitmap = null;
    Bitmap volumeBitmap = null;
    Bitmap sliderHBitmap = null;
    Bitmap sliderVBitmap = null;

    Bitmap joystickBitmap = null;
    Bitmap joystickVipBitmap = null;

    Bitmap whiteBitmap = null;
    Bitmap whitePressBitmap = null;
    Bitmap blackBitmap = null;
    Bitmap blackPressBitmap = null;
    Bitmap black2Bitmap = null;
    Bitmap black2PressBitmap = null;

    /**
     * True when the centre of the last type 30 or 31 item is bright; set during rebuildSkin.
     */
    public boolean brightCursor;
    /**
     * Tick lengths in pixels, from the height of a type 30 or 31 item (see rebuildSkin).
     */
    public int tickSmall, tickMedium, tickLarge;
    /**
     * Resource ids of the skin parts when the skin comes from resources, with index equal to part
     * number; null for file and archive skins, which makes loadElementBitmap skip resource
     * fallbacks marked ignoreResource.
     */
    int[] skinResIds;
    /**
     * Toolbar tile drawables; the order here is the index into tileBitmaps.
     */
    int[] tileResIds = {
            R.drawable.icm_save, R.drawable.icm_open, R.drawable.icm_info, R.drawable.icm_mp3, R.drawable.icm_filter, R.drawable.icm_more,
            R.drawable.icm_record, R.drawable.icm_play, R.drawable.icm_first, R.drawable.icm_end, R.drawable.icm_ff, R.drawable.icm_rew,
            R.drawable.icm_pause, R.drawable.icm_stop, R.drawable.icm_midi0, R.drawable.icm_midi1, R.drawable.icm_mic0, R.drawable.icm_mic1,
            R.drawable.icm_metronome0, R.drawable.icm_metronome1, R.drawable.icm_metronome2, R.drawable.icm_setting, R.drawable.icm_skin, R.drawable.icm_menu,
            R.drawable.icm_exit, R.drawable.icm_back, R.drawable.icm_default, R.drawable.icm_cancel, R.drawable.icm_prev, R.drawable.icm_next,
            R.drawable.icm_begin, R.drawable.icm_plus, R.drawable.icm_minus, R.drawable.icm_inst0, R.drawable.icm_inst1, R.drawable.icm_inst2,
            R.drawable.icm_inst3, R.drawable.icm_inst4, R.drawable.icm_inst5, R.drawable.icm_inst6, R.drawable.icm_1, R.drawable.icm_2,
            R.drawable.icm_back_save
       };
    /**
     * Tiles scaled to one shared size; rebuilt as a set when the first tile's width no longer
     * matches.
     */
    Bitmap[] tileBitmaps = new Bitmap[tileResIds.length];
    /**
     * One slot per element loaded in loadElements (indexes 0 to 12), holding the last file path
     * that supplied that element so later loads can reuse it.
     */
    String[] cachedPaths = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Set by loadFromArchive and cleared by the other loaders; loadPart and loadElementBitmap read
     * from the archive only while it is true.
     */
    boolean fromArchive = false;
    String archiveKey = "";
    /**
     * Canvas over skinBitmap that exists only while rebuildSkin draws highlights;
     * drawCellHighlight needs it non-null.
     */
    private Canvas cellCanvas;
    /**
     * Pixel size of skinBitmap, and so of frameBitmap.
     */
    int skinWidth, skinHeight;
    PlotItem gridItem, valueItem, joystickItem;
   

    /**
     * Leaves canvas null; it is only created in rebuildSkin, so a skin must be loaded before any
     * drawing.
     */
    public BoardRenderer(MainActivity activity, int w, int h) {
		super(w, h);
		this.activity = activity;
		resources = activity.getResources();
		canvas = null;
		paint = new Paint();
		tintPaints[0] = new Paint();
		tintPaints[1] = new Paint();
	}

    /**
     * Decodes the resource image, sizes the skin to the view, then parses the layout text read
     * from the asset named filename. Width is the view width, two pixels less when it equals the
     * image width; height is the view height less two in portrait, else the aspect-kept height
     * capped by it. For a 1080x1920 view and a 1080x700 image in landscape, skinWidth is 1078 and
     * skinHeight is min(1918, 700 * 1078 / 1080) = 698. Widths above 2048 are scaled down to 2048
     * with the height reduced in proportion.
     */
    private void loadFromResource(Context context, String filename, int resId, boolean portrait, boolean fullScreen) {
        Bitmap bmp = BitmapFactory.decodeResource(resources, resId);
        skinWidth = width;
        if (skinWidth == bmp.getWidth())
            skinWidth -= 2;
        if (portrait)
            skinHeight = height - 2;
        else
        	skinHeight = Math.min(height - 2, bmp.getHeight() * skinWidth / bmp.getWidth());
        if (skinWidth > 2048) {
        	skinHeight = skinHeight * 2048 / skinWidth;
        	skinWidth = 2048;
        }
        sourceWidth = bmp.getWidth();

        // The old skin is recycled before replacement; an exact-size image is copied to get a
        // mutable bitmap, since highlights are drawn into it.
        if (skinBitmap != null)
            skinBitmap.recycle();
        if (skinWidth == bmp.getWidth() && skinHeight == bmp.getHeight())
        	skinBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        else
        	skinBitmap = Bitmap.createScaledBitmap(bmp, skinWidth, skinHeight, true);
        if (bmp != skinBitmap)
            bmp.recycle();
        
        rebuildSkin(FileUtils.readAssetText(context, filename));
        // Keeps ids set by setSkin; a direct call without them records just this resource as part
        // 0.
        if (skinResIds == null)
        	skinResIds = new int[]{ resId };
    	this.fileName = filename;
        fromArchive = false;

        // All thirteen element slots are cleared, so with an empty file name the elements come
        // from resources, because skinResIds is non-null here.
        if (fullScreen) {
			for (int i = 0; i < cachedPaths.length; i++)
				cachedPaths[i] = "";
        	loadElements("");
        }
	}

	/**
	 * Loads a file skin: filename is the layout text and the image is the same name with a jpg
	 * extension. Returns false when the layout file is missing, the image is missing or
	 * unreadable, or parsing throws. With a missing image on a full-screen call and a skin already
	 * loaded, it still loads element images from beside filename before returning false.
	 */
	private boolean loadFromFile(String filename, boolean portrait, boolean fullScreen) {
        if (!app.util.FileUtils.isFile(filename))
        	return false;
        if (!app.util.FileUtils.isFile(app.util.FileUtils.changeExtension(filename, "jpg"))) {
            if (fullScreen && skinBitmap != null)
		    	loadElements(filename);
            return false;
        }

        Bitmap bmp = BitmapFactory.decodeFile(app.util.FileUtils.changeExtension(filename, "jpg"));
        if (bmp == null)
            return false;
        // Same sizing as loadFromResource; with a 2560x1600 view and a 1280x800 image in
        // landscape, skinHeight is min(1598, 1600) = 1598, then the 2048 cap gives 1598 * 2048 /
        // 2560 = 1278 by 2048.
        skinWidth = width;
        if (skinWidth == bmp.getWidth())
            skinWidth -= 2;
        if (portrait)
            skinHeight = height - 2;
        else
        	skinHeight = Math.min(height - 2, bmp.getHeight() * skinWidth / bmp.getWidth());
        if (skinWidth > 2048) {
        	skinHeight = skinHeight * 2048 / skinWidth;
        	skinWidth = 2048;
        }
        sourceWidth = bmp.getWidth();

        if (skinBitmap != null)
            skinBitmap.recycle();
        skinBitmap = Bitmap.createScaledBitmap(bmp, skinWidth, skinHeight, true);
        if (bmp != skinBitmap)
            bmp.recycle();
       
        try {
            rebuildSkin(app.util.FileUtils.readTextFile(filename));
       }
        catch (Exception err) {
       		return false;
       }
        // Clearing skinResIds marks a file skin, which makes loadElementBitmap skip resource
        // fallbacks for elements loaded with ignoreResource true.
        skinResIds = null;
    	this.fileName = filename;
        fromArchive = false;

        if (fullScreen) {
			// Only the first seven cache slots (Value to JoystickVIP) are cleared; slots 7 to 12
			// keep their earlier paths as a fallback.
			for (int i = 0; i < 7; i++)
				cachedPaths[i] = "";
    		loadElements(filename);
        }
		return true;
	}

	/**
	 * Loads part partNo from an archive unlocked by keyName: the image is entry "<partNo>.jpg",
	 * and the layout is "0.Skin" for part 0 or "<partNo>.Part" otherwise. Returns false, recycling
	 * the image, when either entry cannot be read or the layout fails to parse.
	 */
	private boolean loadFromArchive(String skinName, int partNo, String keyName, boolean portrait, boolean fullScreen) {
        if (!app.util.FileUtils.isFile(skinName))
     		return false;
  
        Bitmap bmp = FileUtils.loadArchiveImage(skinName, partNo + ".jpg", keyName);
        if (bmp == null)
     	 	return false;
        String data = FileUtils.readArchiveText(skinName, (partNo == 0) ? "0.Skin" : (partNo + ".Part"), keyName);
        if (data == "") {
           bmp.recycle();
           return false;
        }

        skinWidth = width;
        if (skinWidth == bmp.getWidth())
            skinWidth -= 2;
        if (portrait)
            skinHeight = height - 2;
        else
        	skinHeight = Math.min(height - 2, bmp.getHeight() * skinWidth / bmp.getWidth());
        if (skinWidth > 2048) {
        	skinHeight = skinHeight * 2048 / skinWidth;
        	skinWidth = 2048;
        }
        sourceWidth = bmp.getWidth();

        if (skinBitmap != null)
            skinBitmap.recycle();
        skinBitmap = Bitmap.createScaledBitmap(bmp, skinWidth, skinHeight, true);
        if (bmp != skinBitmap)
            bmp.recycle();
        
        try {
        	rebuildSkin(data);
        }
        catch (Exception err) {
        	return false;
        }
        skinResIds = null;
    	this.fileName = skinName;
        fromArchive = true;
        // The key is kept so loadPart and loadElementBitmap can read more entries from the same
        // archive.
        archiveKey = keyName;

        if (fullScreen) {
			for (int i = 0; i < 7; i++)
				cachedPaths[i] = "";
            // Elements then come from the archive, or from the cache slots 7 to 12 that were not
            // cleared.
            loadElements("");
        }
		return true;
	}

	/**
	 * Synchronized with loadElementBitmap so a layout rebuild and an element load do not
	 * interleave. Resets playback, because the parsed items and cells change under it.
	 */
	private synchronized void rebuildSkin(String skinText) {
        Music music = activity.music;
        if (music != null)
        	music.reset(false);
        // The frame bitmap and its canvas are reallocated only when the skin size changed, so
        // repeated loads of same-sized parts reuse them.
        if (frameBitmap == null ||
            frameBitmap.getWidth() != skinBitmap.getWidth() || frameBitmap.getHeight() != skinBitmap.getHeight()) {
            if (frameBitmap != null)
                frameBitmap.recycle();
	      	frameBitmap = Bitmap.createBitmap(skinBitmap.getWidth(), skinBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	      	canvas = new Canvas();
	      	canvas.setBitmap(frameBitmap);
        }
        // The layout must be parsed before anything below, because colors, items, scale
        // and buttonItem all come from this load.
        super.load(skinText, frameBitmap.getWidth(), frameBitmap.getHeight());

        // Channel scale filters built from the two marker colours
        float[] channelScales = {
            1f, 0f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f, 0f,
            0f, 0f, 1f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        };

        // Red output is scaled by the colour's blue component and blue output by its red
        // component; alpha passes through unchanged.
        channelScales[0] = Color.blue(colors[0]) / 255f;
        channelScales[6] = Color.green(colors[0]) / 255f;
        channelScales[12] = Color.red(colors[0]) / 255f;
        tintPaints[0].setColorFilter(new ColorMatrixColorFilter(channelScales));
        channelScales[0] = Color.blue(colors[1]) / 255f;
        channelScales[6] = Color.green(colors[1]) / 255f;
        channelScales[12] = Color.red(colors[1]) / 255f;
        tintPaints[1].setColorFilter(new ColorMatrixColorFilter(channelScales));

        // Pre-draw the cell highlights onto the skin bitmap, by item type
        cellCanvas = new Canvas();
        cellCanvas.setBitmap(skinBitmap);
        // Kinds not listed in the switch get no pre-drawn highlight.
        for (int index = 0; index < items.size(); index++) {
            PlotItem cell = items.get(index);
            switch (cell.kind) {
            // Items of type 30 and 31 only record cursor brightness and tick lengths. With a cell
            // 160 units tall and yScale 1, the ticks are 10, 12 and 20 pixels.
            case 30:
            case 31:
                brightCursor = isBrightCell(0, cell);
                tickSmall = (int)((cell.bottom - cell.top) * yScale / 16f);
                tickMedium = (int)((cell.bottom - cell.top) * yScale / 13f);
                tickLarge = (int)((cell.bottom - cell.top) * yScale / 8f);
                continue;

            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16:
            case 17:
            case 18:
            case 40:
            case 41:
            case 44:
            case 45:
            case 46:
            case 50:
            case 55:
            case 56:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 74:
            case 75:
            case 77:
            case 78:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 102:
            case 103:
            case 106:
            case 110:
            case 111:
            case 116:
            case 120:
            case 133:
            case 139:
            case 150:
            case 151:
            case 160:
            case 161:
            case 165:
            case 166:
            case 174:
            case 190:
            case 196:
            case 198:
                // One highlight per index, from cell.offset up to cell.offset + maxItems - 1;
                // drawCellHighlight subtracts offset again to find its row and column.
                for (int n = 0; n < cell.maxItems; n++)
                    drawCell(cell.offset + n, cell);
                continue;

            case 6:
            case 42:
            case 43:
            case 51:
            case 71:
            case 73:
            case 100:
            case 101:
            case 162:
            case 164:
            case 180:
                // These kinds get two highlights per index, as drawCellPair places them.
                for (int n = 0; n < cell.maxItems; n++)
                    drawCellPair(cell.offset + n, cell);
                continue;

            case 19:
            case 79:
            case 96:
                // Only absolute indexes 0 to 4 get a highlight, e.g. with offset 3 and maxItems 4
                // only indexes 3 and 4 are drawn.
                for (int n = 0; n < cell.maxItems; n++) {
                    if (cell.offset + n < 5)
                        drawCell(cell.offset + n, cell);
                }
                continue;

            case 170:
                // Only absolute indexes 0 to 3 get a highlight.
                for (int n = 0; n < cell.maxItems; n++) {
                    if (cell.offset + n < 4)
                        drawCell(cell.offset + n, cell);
                }
                continue;
            }
        }
        cellCanvas = null;

        float cellWidth, cellHeight;
        // Value-sized bitmaps follow the grid item's cell size when there is one, else one scaled
        // layout unit.
        if (gridItem != null) {
       		cellWidth = gridItem.cellWidth;
       		cellHeight = gridItem.cellHeight;
        }
        else {
        	cellWidth = xScale;
        	cellHeight = yScale;
        }

        int valueWidth = (int)cellWidth;
        int valueHeight = (int)cellHeight;
        // Bitmaps are rebuilt only when their size changes, and the old one is recycled first.
        if (overlayBitmap == null || overlayBitmap.getWidth() != valueWidth || overlayBitmap.getHeight() != valueHeight) {
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.icc_black);
            if (overlayBitmap != null)
                overlayBitmap.recycle();
            overlayBitmap = Bitmap.createScaledBitmap(bmp, valueWidth, valueHeight, true);
            if (bmp != overlayBitmap)
                bmp.recycle();
        }

        // The loop marker is a square of cell width and is checked on width only.
        if (markerBitmap == null || markerBitmap.getWidth() != valueWidth) {
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.icc_loop);
            if (markerBitmap != null)
                markerBitmap.recycle();
            markerBitmap = Bitmap.createScaledBitmap(bmp, valueWidth, valueWidth, true);
            if (bmp != markerBitmap)
                bmp.recycle();
        }

        // LED icons scale with skin width: for a skinWidth of 1078, the small one is 1078 / 40 =
        // 26 pixels and the medium one 1078 / 24 = 44.
        int iconSize = skinWidth / 40;
        if (smallIconBitmap == null || smallIconBitmap.getWidth() != iconSize) {
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.led);
            if (smallIconBitmap != null)
                smallIconBitmap.recycle();
            smallIconBitmap = Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true);
            if (bmp != smallIconBitmap)
                bmp.recycle();
        }
        iconSize = skinWidth / 24;
        if (mediumIconBitmap == null || mediumIconBitmap.getWidth() != iconSize) {
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.ledlf);
            if (mediumIconBitmap != null)
                mediumIconBitmap.recycle();
            mediumIconBitmap = Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true);
            if (bmp != mediumIconBitmap)
                bmp.recycle();
        }

        // With no buttonItem, tiles take one scaled skin unit; with a type 30 or 31 tile item, they
        // take half or 0.7 of its smaller cell side.
        if (buttonItem == null)
            iconSize = (int)Math.min(xScale, yScale);
        else if (buttonItem.kind == 30)
            iconSize = (int)(Math.min(buttonItem.cellWidth, buttonItem.cellHeight) * 0.5f);
        else if (buttonItem.kind == 31)
            iconSize = (int)(Math.min(buttonItem.cellWidth, buttonItem.cellHeight) * 0.7f);
        // The tile set is rescaled only when the first tile's width differs from the wanted size,
        // so all tiles share that size. If buttonItem has another type, iconSize keeps its
        // medium-icon value (skinWidth / 24).
        if (tileBitmaps[0] == null || tileBitmaps[0].getWidth() != iconSize) {
            for (int i = 0; i < tileResIds.length; i++) {
                Bitmap bmp = BitmapFactory.decodeResource(resources, tileResIds[i]);
                if (tileBitmaps[i] != null)
                    tileBitmaps[i].recycle();
                tileBitmaps[i] = Bitmap.createScaledBitmap(bmp, iconSize, iconSize, true);
                if (bmp != tileBitmaps[i])
                    bmp.recycle();
            }
        }
	}

	/**
	 * Finds an element image in order: "<skin base>#<name>.png", where the base is filename
	 * without extension cut at its first '#'; then "<name>.png" in the same folder; then this
	 * slot's cached path; then the archive entry; then the resource, unless ignoreResource is set
	 * on a non-resource skin. Without a cell the image scales by skinWidth / sourceWidth, so a
	 * 1024-wide source on a 2048 skin doubles it. With a cell it becomes a square of
	 * min(cellWidth, cellHeight) * cellRatio. Returns null when nothing was found.
	 */
	private synchronized Bitmap loadElementBitmap(String elementName, int cacheIndex, String filename, int resId, PlotItem cell, float cellRatio, boolean ignoreResource) {
        Bitmap result = null;
        Bitmap bmp = null;

        if (!filename.isEmpty()) {
            String elementPath = app.util.FileUtils.removeExtension(filename).split("#")[0] + "#" + elementName + ".png";
            if (!app.util.FileUtils.isFile(elementPath))
            	elementPath = app.util.FileUtils.getParentPath(filename) + File.separator + elementName + ".png";
            if (app.util.FileUtils.isFile(elementPath)) {
                bmp = BitmapFactory.decodeFile(elementPath);
                // The path is cached so later loads with an empty file name reuse it.
                cachedPaths[cacheIndex] = elementPath;
            }
        }
        if (bmp == null && app.util.FileUtils.isFile(cachedPaths[cacheIndex]))
            bmp = BitmapFactory.decodeFile(cachedPaths[cacheIndex]);
        if (bmp == null && fromArchive)
            bmp = FileUtils.loadArchiveImage(fileName, elementName + ".png", archiveKey);
        if (bmp == null && (!ignoreResource || skinResIds != null))
            bmp = BitmapFactory.decodeResource(resources, resId);
        if (bmp != null) {
        	if (cell == null)
        		result = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * skinWidth / sourceWidth, bmp.getHeight() * skinWidth / sourceWidth, true);
        	else
        		result = Bitmap.createScaledBitmap(bmp, (int)(Math.min(cell.cellWidth, cell.cellHeight) * cellRatio), (int)(Math.min(cell.cellWidth, cell.cellHeight) * cellRatio), true);
            if (bmp != result)
                bmp.recycle();
        }
        return result;
    }

    /**
     * Draws a filled dark grey rectangle with a light grey outline centred on a point inside cell
     * index i, relative to cell.offset; indexes outside the item are ignored. markWidth and
     * markHeight are percentages of the cell: markWidth 40 on a 100-pixel cell gives a half-width
     * of 20, so a 40-pixel box. For i - offset = 7 and columnSpan 5, the point moves 2 columns
     * right and 1 row down.
     */
    private void drawCellHighlight(int i, float cellXf, float cellYf, PlotItem cell) {
        i -= cell.offset;
        if (i < 0 || i >= cell.maxItems)
            return ;
        cellXf += i % cell.columnSpan;
        cellYf += i / cell.columnSpan;

        paint.setColor(0xFF303030);
        int borderW = (int)(cell.markWidth * cell.cellWidth / 200f);
        int borderH = (int)(cell.markHeight * cell.cellHeight / 200f);
        cellCanvas.drawRect(cell.pixelLeft + cell.cellWidth * cellXf - borderW,
            cell.pixelTop + cell.cellHeight * cellYf - borderH,
            cell.pixelLeft + cell.cellWidth * cellXf + borderW,
            cell.pixelTop + cell.cellHeight * cellYf + borderH, paint);
        paint.setColor(0xFFA0A0A0);
        paint.setStyle(Paint.Style.STROKE);
        cellCanvas.drawRect(cell.pixelLeft + cell.cellWidth * cellXf - borderW,
            cell.pixelTop + cell.cellHeight * cellYf - borderH,
            cell.pixelLeft + cell.cellWidth * cellXf + borderW,
            cell.pixelTop + cell.cellHeight * cellYf + borderH, paint);
        // The paint is shared with other draw methods, so it is set back to fill.
        paint.setStyle(Paint.Style.FILL);
    }

	private void drawCell(int i, PlotItem cell) {
		drawCellHighlight(i, cell.offsetX, cell.offsetY, cell);
	}

    /**
     * Items with offsetX above 0.7 stack the two highlights above and below the centre point,
     * spacingY apart each way; otherwise they sit left and right, spacingX apart.
     */
    private void drawCellPair(int i, PlotItem cell) {
        if (cell.offsetX > 0.7f) {
            drawCellHighlight(i, cell.offsetX, cell.offsetY - cell.spacingY, cell);
            drawCellHighlight(i, cell.offsetX, cell.offsetY + cell.spacingY, cell);
        }
        else {
        	drawCellHighlight(i, cell.offsetX - cell.spacingX, cell.offsetY, cell);
        	drawCellHighlight(i, cell.offsetX + cell.spacingX, cell.offsetY, cell);
        }
	}
	
    /**
     * Centres text1 in cell i, sized to a quarter of the cell's smaller side and shortened to 0.7
     * of its width. text2, if given, goes 0.42 of a cell height above text1. With white set, both
     * lines are drawn at 1.35 horizontal scale; otherwise only text2 is, and text1 drops a further
     * tenth of a cell.
     */
    public void drawText(int i, String text1, String text2, int color, boolean white, PlotItem cell) {
        // Here i is 1-based, unlike drawCell and drawCellImage, which subtract cell.offset.
        i--;
        int cellX = i % cell.columnSpan;
        int cellY = i / cell.columnSpan;
        // In page mode, cells below firstRow are shifted up by the rows of earlier pages.
        if (layoutMode == 1 && cell.top > firstRow)
            cellY -= scrollIndex * stepSize;
        if (white)
            paint.setTextScaleX(1.35f);
        paint.setTextSize(Math.min(cell.cellWidth, cell.cellHeight) * 0.25f);
        text1 = ellipsize(text1, cell.cellWidth * 0.7f);
        float textX = cell.pixelLeft + cellX * cell.cellWidth + (cell.cellWidth - paint.measureText(text1)) / 2;
        float textY = cell.pixelTop + (cellY + 0.1f) * cell.cellHeight + (cell.cellHeight - (paint.descent() + paint.ascent())) / 2;
        if (!white)
            textY += cell.cellHeight * 0.1f;
        paint.setColor(color);
        canvas.drawText(text1, textX, textY, paint);
        if (!text2.isEmpty()) {
        	if (!white)
	        	paint.setTextScaleX(1.35f);
            textX = cell.pixelLeft + cellX * cell.cellWidth + (cell.cellWidth - paint.measureText(text2)) / 2;
            canvas.drawText(text2, textX, Math.round(textY - cell.cellHeight * 0.42f), paint);
        }
        // The shared paint is left at normal scale for later calls.
        paint.setTextScaleX(1f);
    }

	public void drawLabel(int i, String text, boolean white, PlotItem cell) {
        // Black text on a bright cell centre, white on a dark one.
        int c = isBrightCell(i, cell) ? Color.BLACK : Color.WHITE;
        drawText(i, text, "", c, white, cell);
	}

	/**
	 * Samples skinBitmap at the centre of cell i, 1-based, or at the whole item's centre when i is
	 * 0, and calls it bright when the red, green and blue sum exceeds 384. For example, (200, 100,
	 * 90) sums to 390 and is bright. A point off the bitmap, including x or y of 0, reads as black
	 * and so as dark.
	 */
	public boolean isBrightCell(int i, PlotItem cell) {
		int cellX, cellY;
        if (i == 0) 
        {
        	cellX = (int)(xScale * (cell.right + cell.left) / 2);
        	cellY = (int)(yScale * (cell.bottom + cell.top) / 2);
        }
        else 
        {
	        i--;
	        cellX = (int)(cell.pixelLeft + (i % cell.columnSpan + 0.5f) * cell.cellWidth);
	        cellY = (int)(cell.pixelTop + (i / cell.columnSpan + 0.5f) * cell.cellHeight);
        }
 	
        int c = 0;
        if (cellX > 0 && cellX < skinBitmap.getWidth() && cellY > 0 && cellY < skinBitmap.getHeight())
            c = skinBitmap.getPixel(cellX, cellY);

        int r = Color.red(c);
        int g = Color.green(c);
        int b = Color.blue(c);
        return (r + g + b > 384);
	}

	/**
	 * Archive skins (.Skinz) are tried with three keys in turn: empty, a fixed key, then that key
	 * joined with a device id. Only when all three fail is a locked-file alert shown and false
	 * returned. Any other extension loads as a file skin.
	 */
	public boolean loadSkin(Activity activity, String pathName, boolean portrait, boolean fullScreen, boolean useFingerprint) {
        if (app.util.FileUtils.matchesExtension(pathName, ".Skinz")) {
            if (loadFromArchive(pathName, 0, "", portrait, fullScreen))
                return true;
            if (loadFromArchive(pathName, 0, "ARCHIVE_PASSWORD", portrait, fullScreen))
                return true;
            if (loadFromArchive(pathName, 0, "ARCHIVE_PASSWORD" + AndroidHelper.getDeviceId2(activity, useFingerprint), portrait, fullScreen))
                return true;
       		AndroidHelper.showAlertDialog(activity, "Sorry", 
        		"This file is locked." + MiscUtils.LINE_SEPARATOR +
        		"Please contact the producer of this file.", R.drawable.ic_error);
       		return false;
       	}
       	else {
        	return loadFromFile(pathName, portrait, fullScreen);
       	}
	}

	/**
	 * An empty id array leaves the current skin unchanged; the ids are stored before loading so
	 * loadFromResource keeps the whole set for loadPart.
	 */
	public void setSkin(Context context, String resourcePath, int[] resourceIds, boolean portrait, boolean fullScreen) {
        if (resourceIds.length <= 0)
            return ;
        skinResIds = resourceIds;
        loadFromResource(context, resourcePath, resourceIds[0], portrait, fullScreen);
	}

	/**
	 * Switches to part partNo of the current skin, using the source kind of the last load. For
	 * files, the name loses its extension and any '#' suffix, so a skin on "Jazz#2.Part" asked for
	 * part 3 loads "Jazz#3.Part", and part 0 loads "Jazz.Skin". Resource skins ignore part numbers
	 * beyond their id array. Failures leave the previous skin in place.
	 */
	public void loadPart(Context context, int partNo, boolean portrait, boolean fullScreen) {
        if (fromArchive)
        	loadFromArchive(fileName, partNo, archiveKey, portrait, fullScreen);
        else
        {
        	fileName = app.util.FileUtils.changeExtension(fileName, "");
        	fileName = fileName.split("#")[0];
        	if (skinResIds == null) {
	            if (partNo == 0)
	            	loadFromFile(fileName + ".Skin", portrait, fullScreen);
	            else
	            	loadFromFile(fileName + "#" + partNo + ".Part", portrait, fullScreen);
            }
            else if (skinResIds.length > partNo) {
	            if (partNo == 0)
	            	loadFromResource(context, fileName + ".Skin", skinResIds[0], portrait, fullScreen);
	            else
	            	loadFromResource(context, fileName + "#" + partNo + ".Part", skinResIds[partNo], portrait, fullScreen);
            }
		}
	}

    /**
     * Each element's second argument is its cachedPaths slot. Value, ValueDot and the joystick
     * images are sized from their layout items, and the others scale with the skin. Value,
     * ValueDot and Volume have no resource fallback on file or archive skins.
     */
    public void loadElements(String fileName) {
        valueBitmap = loadElementBitmap("Value", 0, fileName, R.drawable.skin_value, valueItem, 0.8f, true);
        valueDotBitmap = loadElementBitmap("ValueDot", 1, fileName, R.drawable.skin_value_dot, valueItem, 0.25f, true);
        volumeBitmap = loadElementBitmap("Volume", 2, fileName, R.drawable.skin_volume, null, 0, true);
        sliderHBitmap = loadElementBitmap("SliderH", 3, fileName, R.drawable.skin_slider_h, null, 0, false);
        sliderVBitmap = loadElementBitmap("SliderV", 4, fileName, R.drawable.skin_slider_v, null, 0, false);
        joystickBitmap = loadElementBitmap("Joystick", 5, fileName, R.drawable.skin_joy, joystickItem, 0.5f, false);
        joystickVipBitmap = loadElementBitmap("JoystickVIP", 6, fileName, R.drawable.skin_joy_vip, joystickItem, 0.5f, false);
        whiteBitmap = loadElementBitmap("White", 7, fileName, R.drawable.cl_wu, null, 1f, false);
        whitePressBitmap = loadElementBitmap("WhitePress", 8, fileName, R.drawable.cl_wd, null, 1f, false);
        blackBitmap = loadElementBitmap("Black", 9, fileName, R.drawable.cl_bu, null, 1f, false);
        blackPressBitmap = loadElementBitmap("BlackPress", 10, fileName, R.drawable.cl_bd, null, 1f, false);
        black2Bitmap = loadElementBitmap("Black2", 11, fileName, R.drawable.cl_bu2, null, 1f, false);
        black2PressBitmap = loadElementBitmap("Black2Press", 12, fileName, R.drawable.cl_bd2, null, 1f, false);
    }
	
	/**
	 * Drops characters from the end until the text plus ".." fits maxWidth, then trims and appends
	 * "..". Text that already fits is returned unchanged.
	 */
	public String ellipsize(String text, float maxWidth) {
        if (paint.measureText(text) > maxWidth) {
            boolean ellip = false;
            while (paint.measureText(text + "..") > maxWidth) {
                text = text.subSequence(0, text.length() - 1).toString();
                ellip = true;
            }
            if (ellip)
                text = text.trim() + "..";
        }
        return text;
	}

	public void drawBoard() {
	    // Copies the whole skin over the frame, erasing everything drawn since.
	    canvas.drawBitmap(skinBitmap, 0, 0, paint);
	}

	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	/**
	 * Restores the skin under a rectangle given in layout units, widened by one pixel on each side
	 * and clamped to the canvas. With left 10 and xScale 2.5, the copy starts at pixel 24.
	 */
	public void drawRegion(int left, int top, int right, int bottom) {
        int pixelLeft = Math.max(0, (int)(left * xScale) - 1);
        int pixelTop = Math.max(0, (int)(top * yScale) - 1);
        int pixelRight = Math.min(canvas.getWidth(), (int)(right * xScale) + 1);
        int pixelBottom = Math.min(canvas.getHeight(), (int)(bottom * yScale) + 1);
        srcRect.set(pixelLeft, pixelTop, pixelRight, pixelBottom);
        canvas.drawBitmap(skinBitmap, srcRect, srcRect, paint);
	}

	/**
	 * Copies one skin region, in layout units, to a different and possibly differently sized
	 * region of the frame.
	 */
	public void drawScaled(int srcLeft, int srcTop, int srcRight, int srcBottom, int dstLeft, int dstTop, int dstRight, int dstBottom) {
        srcRect.set((int)(srcLeft * xScale), (int)(srcTop * yScale),
            (int)(srcRight * xScale), (int)(srcBottom * yScale));
        dstRect.set((int)(dstLeft * xScale), (int)(dstTop * yScale), 
            (int)(dstRight * xScale), (int)(dstBottom * yScale));
        canvas.drawBitmap(skinBitmap, srcRect, dstRect, paint);
	}

	/**
	 * Restores the skin under a single cell; indexes outside the item are ignored, and page mode
	 * shifts the row as in drawText.
	 */
	public void drawCellImage(int i, PlotItem cell) {
        i -= cell.offset;
        if (i >= 0 && i < cell.maxItems) {
            int column = i % cell.columnSpan;
            int row = i / cell.columnSpan;
            if (layoutMode == 1 && cell.top > firstRow)
               row -= scrollIndex * stepSize;
            srcRect.set(
                (int)(cell.pixelLeft + column * cell.cellWidth), (int)(cell.pixelTop + row * cell.cellHeight),
                (int)(cell.pixelLeft + (column + 1) * cell.cellWidth), (int)(cell.pixelTop + (row + 1) * cell.cellHeight));
            canvas.drawBitmap(skinBitmap, srcRect, srcRect, paint);
        }
    }

    public void drawObject(PlotItem obj) {
		if (obj == null)
			return ;
        drawRegion(obj.left, obj.top, obj.right, obj.bottom);
	}

    /**
     * Draws a bitmap in cell i, relative to cell.offset. There is no range check here, so i must
     * lie within the item.
     */
    public void drawBitmapAt(int i, float fractionX, float fractionY, Bitmap bitmap, PlotItem cell) {
        i -= cell.offset;
        int column = i % cell.columnSpan;
        int row = i / cell.columnSpan;
        if (layoutMode == 1 && cell.top > firstRow)
            row -= scrollIndex * stepSize;
        // fractionX and fractionY are fractions of a cell from its top-left corner; the bitmap is
        // centred on that point.
        canvas.drawBitmap(bitmap, 
            cell.pixelLeft + (fractionX + 0.5f + column) * cell.cellWidth - bitmap.getWidth() / 2, 
            cell.pixelTop + (fractionY + 0.5f + row) * cell.cellHeight - bitmap.getHeight() / 2, paint);
    }

    /**
     * Draws two markers with the same spacing as drawCellPair. All small icons (layer 1) are drawn
     * before any rectangles and medium icons (layer 2), so the second marker's small icon never
     * covers the first marker's box.
     */
    public void drawMarkers(int dot, int color1, int color2, boolean selected1, boolean selected2, PlotItem cell) {
        if (cell == null)
        	return;
        if (cell.offsetX > 0.7f) {
            drawMarker(dot, color1, selected1, cell.offsetX, cell.offsetY - cell.spacingY, 1, cell);
            drawMarker(dot, color2, selected2, cell.offsetX, cell.offsetY + cell.spacingY, 1, cell);
            drawMarker(dot, color1, selected1, cell.offsetX, cell.offsetY - cell.spacingY, 2, cell);
            drawMarker(dot, color2, selected2, cell.offsetX, cell.offsetY + cell.spacingY, 2, cell);
        }
        else {
            drawMarker(dot, color1, selected1, cell.offsetX - cell.spacingX, cell.offsetY, 1, cell);
            drawMarker(dot, color2, selected2, cell.offsetX + cell.spacingX, cell.offsetY, 1, cell);
            drawMarker(dot, color1, selected1, cell.offsetX - cell.spacingX, cell.offsetY, 2, cell);
            drawMarker(dot, color2, selected2, cell.offsetX + cell.spacingX, cell.offsetY, 2, cell);
        }
    }

    /**
     * Layer 0 draws everything, layer 1 only the tinted small icon and layer 2 the box and medium
     * icon. The box is white when inTune and grey otherwise, and is skipped for colour 0 in tune.
     * Icons appear only in tune with colour 1 or 2, which picks the tint paint.
     */
    public void drawMarker(int dot, int color, boolean inTune, float cellX, float cellY, int layer, PlotItem cell) {
        if (cell == null)
        	return;
        dot = dot - cell.offset;
        if (dot < 0 || dot >= cell.maxItems)
            return ;
        cellX += dot % cell.columnSpan;
        cellY += dot / cell.columnSpan;
        if (layoutMode == 1 && cell.top > firstRow)
             cellY -= scrollIndex * stepSize;

        if ((layer == 0 || layer == 2) && (color != 0 || !inTune)) {
            if (inTune)
                paint.setColor(Color.WHITE);
            else
            	paint.setColor(0xFFA0A0A0);
            int borderW = (int)(cell.markWidth * cell.cellWidth / 200f);
            int borderH = (int)(cell.markHeight * cell.cellHeight / 200f);
            canvas.drawRect(cell.pixelLeft + cell.cellWidth * cellX - borderW, 
                cell.pixelTop + cell.cellHeight * cellY - borderH, 
                cell.pixelLeft + cell.cellWidth * cellX + borderW, 
                cell.pixelTop + cell.cellHeight * cellY + borderH, paint);
        }

        if (inTune && (color == 1 || color == 2)) {
	        if (layer == 0 || layer == 1)
	            canvas.drawBitmap(smallIconBitmap, 
	                cell.pixelLeft + cell.cellWidth * cellX - smallIconBitmap.getWidth() / 2, 
	                cell.pixelTop + cell.cellHeight * cellY - smallIconBitmap.getHeight() / 2, tintPaints[color - 1]);

	        if (layer == 0 || layer == 2)
	            canvas.drawBitmap(mediumIconBitmap, 
	                cell.pixelLeft + cell.cellWidth * cellX - mediumIconBitmap.getWidth() / 2, 
	                cell.pixelTop + cell.cellHeight * cellY - mediumIconBitmap.getHeight() / 2, paint);
        }
    }

    /**
     * Draws a single marker, all layers, at the item's centre point.
     */
    public void drawMarkerSimple(int dot, int color, boolean inTune, PlotItem cell) {
		if (cell == null)
			return;
		drawMarker(dot, color, inTune, cell.offsetX, cell.offsetY, 0, cell);
	}

    /**
     * Coordinates are pixels relative to the cell item's top-left pixel.
     */
    public void drawColorRect(float left, float top, float right, float bottom, int color, PlotItem cell) {
        paint.setColor(color);
        canvas.drawRect(cell.pixelLeft + left, cell.pixelTop + top, cell.pixelLeft + right, cell.pixelTop + bottom, paint);
	}
}
