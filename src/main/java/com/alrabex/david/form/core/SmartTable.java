/*
 * A View that shows a TableData as a table, styled by its TableConfig. From the top: the table
 * title (the data's name), a row of column letters, the column titles, then one row per item;
 * row numbers may run down the left. Each column is as wide as its widest text (or button) plus
 * the horizontal padding, each row as high as its tallest text (lines split at "\n") plus the
 * vertical padding. The table scrolls by dragging when it is larger than the view; fixed columns
 * then stay at the left edge and a fixed column title row stays at the top. A tap on a content
 * cell goes to its column's click listener and to the data's row click listener.
 */
package com.alrabex.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alrabex.david.form.data.CellInfo;
import com.alrabex.david.form.data.column.Column;
import com.alrabex.david.form.data.format.bg.IBackgroundFormat;
import com.alrabex.david.form.data.format.bg.ICellBackgroundFormat;
import com.alrabex.david.form.data.table.TableData;
import com.alrabex.david.form.listener.ColumnClickListener;
import com.alrabex.david.form.util.CellUtil;
import com.alrabex.david.form.util.TextPaintUtil;

import java.util.Collections;
import java.util.List;

public class SmartTable extends View {
	/**
	 * Read on every measure and draw, so changes to it show once the table is next measured or
	 * redrawn.
	 */
	private final TableConfig config = new TableConfig();
	/**
	 * Null until setTableData; while null the table measures with no rows or columns, draws
	 * nothing and ignores taps.
	 */
	private TableData<Object> tableData;
	/**
	 * One Paint is shared by measuring and every drawing step. Each step sets the text style,
	 * color and fill or stroke it needs, because the step before leaves its own settings behind.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;
	/**
	 * Reused for every content cell, with only its row set before the background rule is asked. A
	 * rule should read it at once and not keep it.
	 */
	private final CellInfo<Object> cellInfo = new CellInfo<>();

	// sizes worked out by measureTable
	private int[] columnWidths = new int[0];
	/**
	 * Entry c and entry r match the columns and rows lists, and measureIfChanged compares these
	 * lengths with the lists to tell that rows or columns were added or removed.
	 */
	private int[] rowHeights = new int[0];
	/**
	 * Each header height is 0 when that part is hidden, so the sums and tops below need no checks.
	 */
	private int tableTitleHeight;
	private int columnSequenceHeight;
	private int columnTitleHeight;
	/**
	 * 0 when row numbers are hidden; onDraw tests for a value above 0 to skip the row-number
	 * cells.
	 */
	private int rowSequenceWidth;
	/**
	 * rowSequenceWidth plus every column width; together with tableHeight it bounds the scroll.
	 */
	private int tableWidth;
	private int tableHeight;

	/**
	 * Scroll in px, kept by scrollTable between 0 and how far the table overhangs the view; it is
	 * 0 on an axis where the table fits.
	 */
	private int offsetX;
	private int offsetY;

	public SmartTable(Context context) {
		this(context, null);
	}

	public SmartTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			// parts of a pixel not yet scrolled, carried into the next move
			private float restX;
			private float restY;

			// Returning true here lets the detector go on to see the scroll or tap of the same
			// gesture.
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so adding it moves offsetX
				// toward the table's right. Fractions add up: moves of 0.4, 0.4 and 0.4 px scroll
				// 0, 0, then 1 px, keeping 0.2. The int cast cuts toward zero, so a rest in either
				// direction stays under one pixel.
				restX += distanceX;
				restY += distanceY;
				int dx = (int) restX;
				int dy = (int) restY;
				restX -= dx;
				restY -= dy;
				scrollTable(dx, dy);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				clickAt(e.getX(), e.getY());
				return true;
			}
		});
		// every tap is a click, also when two come quickly
		gestureDetector.setOnDoubleTapListener(null);
	}

	public TableConfig getConfig() {
		return config;
	}

	public TableData<?> getTableData() {
		return tableData;
	}

	@SuppressWarnings("unchecked")
	public void setTableData(TableData<?> tableData) {
		// Unchecked cast: the table only hands items back to the same data's columns and
		// listeners, so it reads them as Object.
		this.tableData = (TableData<Object>) tableData;
		// The old scroll could lie beyond the new table's size.
		offsetX = 0;
		offsetY = 0;
		// Measured here so that draws or taps before the next layout pass already use the new
		// sizes; requestLayout then lets the view resize to fit the new table.
		measureTable();
		requestLayout();
		invalidate();
	}

	/**
	 * An empty list stands in for missing data, so measuring and hit testing need no null checks.
	 */
	private List<Object> rows() {
		return tableData == null ? Collections.emptyList() : tableData.getRows();
	}

	private List<Column<Object>> columns() {
		return tableData == null ? Collections.<Column<Object>>emptyList() : tableData.getColumns();
	}

	/**
	 * split drops trailing empty strings, so "a\n" is one line, while "" gives one empty line;
	 * every cell therefore counts at least one line.
	 */
	private static String[] lines(String text) {
		return text.split("\n");
	}

	private void measureTable() {
		List<Object> rows = rows();
		List<Column<Object>> columns = columns();
		columnWidths = new int[columns.size()];
		rowHeights = new int[rows.size()];

		// The title pass fixes each column's starting width (its title plus padding, at least the
		// minimum) and the title row height. The content pass below only widens columns and raises
		// rows from there.
		config.getColumnTitleStyle().applyTo(paint);
		int titleLines = 1;
		for (int c = 0; c < columns.size(); c++) {
			String[] title = lines(columns.get(c).getColumnName());
			columnWidths[c] = Math.max(TextPaintUtil.maxTextWidth(paint, title)
					+ 2 * config.getColumnTitleHorizontalPadding(), config.getMinColumnWidth());
			titleLines = Math.max(titleLines, title.length);
		}
		// Uses the most lines of any title: "Name" and "First\nLast" with a 20 px line and 10 px
		// padding give 2 * 20 + 2 * 10 = 60.
		columnTitleHeight = titleLines * TextPaintUtil.textLineHeight(paint) + 2 * config.getColumnTitleVerticalPadding();

		config.getContentStyle().applyTo(paint);
		int lineHeight = TextPaintUtil.textLineHeight(paint);
		int hPadding = 2 * config.getHorizontalPadding();
		int vPadding = 2 * config.getVerticalPadding();
		for (int r = 0; r < rows.size(); r++) {
			// A row starts one line high, so a row of empty cells still gets one line plus
			// padding.
			rowHeights[r] = lineHeight + vPadding;
			for (int c = 0; c < columns.size(); c++) {
				Column<Object> column = columns.get(c);
				int w;
				int h;
				// In a renderer column the button's size counts for every cell, whatever the row
				// item holds.
				if (column.getRenderer() != null) {
					w = column.getRenderer().measureWidth(paint);
					h = column.getRenderer().measureHeight(paint);
				} else {
					String[] text = lines(column.textOf(rows.get(r)));
					w = TextPaintUtil.maxTextWidth(paint, text);
					h = text.length * lineHeight;
				}
				// Example with hPadding 20: a column that starts at 60 from its title stays at 60
				// for text 35 wide (55), then grows to 70 for text 50 wide.
				columnWidths[c] = Math.max(columnWidths[c], w + hPadding);
				rowHeights[r] = Math.max(rowHeights[r], h + vPadding);
			}
		}
		// Measured in the content style on the last row's number, which has the most digits, e.g.
		// "120" for 120 rows.
		rowSequenceWidth = config.isShowRowSequence()
				? (int) paint.measureText(String.valueOf(rows.size())) + hPadding : 0;
		columnSequenceHeight = config.isShowColumnSequence() ? lineHeight + vPadding : 0;

		config.getTableTitleStyle().applyTo(paint);
		// Uses the table title style's line height but the content vertical padding.
		tableTitleHeight = config.isShowTableTitle() ? TextPaintUtil.textLineHeight(paint) + vPadding : 0;

		tableWidth = rowSequenceWidth;
		for (int w : columnWidths) {
			tableWidth += w;
		}
		tableHeight = tableTitleHeight + columnSequenceHeight + columnTitleHeight;
		for (int h : rowHeights) {
			tableHeight += h;
		}
	}

	/**
	 * Rows or columns added to the data after it was set are measured before use.
	 */
	private void measureIfChanged() {
		// Only a change in count is caught here. Text changed in place with the same counts keeps
		// the old sizes until the next onMeasure.
		if (columnWidths.length != columns().size() || rowHeights.length != rows().size()) {
			measureTable();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures afresh on each layout pass. resolveSize gives the table's full size where the
		// parent allows it, else the parent's limit, and the rest is reached by scrolling.
		measureTable();
		setMeasuredDimension(resolveSize(tableWidth, widthMeasureSpec), resolveSize(tableHeight, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero move just re-clamps the offsets to the new view size and redraws.
		scrollTable(0, 0);
	}

	private void scrollTable(int dx, int dy) {
		// Example: a 500 px wide table in a 300 px view scrolls from 0 to 200. When the table is
		// narrower, the upper bound is negative and max pins the offset at 0.
		offsetX = Math.max(0, Math.min(offsetX + dx, tableWidth - getWidth()));
		offsetY = Math.max(0, Math.min(offsetY + dy, tableHeight - getHeight()));
		invalidate();
	}

	/**
	 * Fills lefts with where each column is drawn at the current scroll: a fixed column that would
	 * go past the left edge (or past the fixed columns before it) stays there. Returns the right
	 * edge of the columns held that way, left of which the other columns are hidden.
	 */
	private int layoutColumns(int[] lefts) {
		// Trace with row numbers 40 wide, offsetX 100 and columns 80 (fixed), 60, 70 (fixed): x
		// starts at -60; column 0 is pulled to 0 and held, edge 80, heldRight 80; column 1 sits at
		// 20, under it; column 2 lies at 80, not past edge, so it is not held and heldRight stays
		// 80.
		int x = rowSequenceWidth - offsetX;
		// edge starts at the view's left, so held columns cover the scrolled row-number column
		// rather than stop beside it.
		int edge = 0;
		int heldRight = 0;
		List<Column<Object>> columns = columns();
		for (int c = 0; c < lefts.length; c++) {
			int left = x;
			if (columns.get(c).isFixed()) {
				if (left < edge) {
					left = edge;
					// Set only for a column that was moved, so a fixed column still in its own
					// place does not widen the hidden band.
					heldRight = left + columnWidths[c];
				}
				edge = left + columnWidths[c];
			}
			lefts[c] = left;
			x += columnWidths[c];
		}
		return heldRight;
	}

	private int headerTop() {
		// With a fixed title row, the column letters and titles stay under the table title;
		// otherwise they move up with the rows.
		return config.isFixedColumnTitle() ? tableTitleHeight : tableTitleHeight - offsetY;
	}

	private int rowsTop() {
		return tableTitleHeight + columnSequenceHeight + columnTitleHeight - offsetY;
	}

	private int contentClipTop() {
		// With a fixed title row, rows are clipped below it and slide under it; otherwise they are
		// only kept below the table title.
		return config.isFixedColumnTitle() ? tableTitleHeight + columnSequenceHeight + columnTitleHeight : tableTitleHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tableData == null) {
			return;
		}
		// Runs before layout so that lefts has one entry per current column.
		measureIfChanged();
		List<Object> rows = rows();
		List<Column<Object>> columns = columns();
		int[] lefts = new int[columns.size()];
		int heldRight = layoutColumns(lefts);
		// The table's left edge at the current scroll; the row-number column and the area
		// backgrounds start here.
		int tableLeft = -offsetX;

		// content rows
		canvas.save();
		canvas.clipRect(0, contentClipTop(), getWidth(), getHeight());
		IBackgroundFormat contentBackground = config.getContentBackground();
		if (contentBackground != null) {
			// Spans from the first row to the table's bottom at the current scroll.
			contentBackground.drawBackground(canvas, new Rect(tableLeft, rowsTop(), tableLeft + tableWidth,
					tableHeight - offsetY), paint);
		}
		int top = rowsTop();
		for (int r = 0; r < rows.size(); r++) {
			int bottom = top + rowHeights[r];
			if (rowSequenceWidth > 0) {
				canvas.save();
				// Row numbers are clipped at heldRight like other non-fixed cells, so they vanish
				// under held columns.
				canvas.clipRect(heldRight, 0, getWidth(), getHeight());
				drawSequenceCell(canvas, new Rect(tableLeft, top, tableLeft + rowSequenceWidth, bottom),
						String.valueOf(r + 1), r + 1);
				canvas.restore();
			}
			for (int pass = 0; pass < 2; pass++) {
				for (int c = 0; c < columns.size(); c++) {
					Column<Object> column = columns.get(c);
					// other columns first, clipped off the held fixed ones, then the fixed ones
					if (column.isFixed() != (pass == 1)) {
						continue;
					}
					Rect rect = new Rect(lefts[c], top, lefts[c] + columnWidths[c], bottom);
					canvas.save();
					if (pass == 0) {
						canvas.clipRect(heldRight, 0, getWidth(), getHeight());
					}
					drawContentCell(canvas, column, rows.get(r), r, rect);
					canvas.restore();
				}
			}
			top = bottom;
		}
		canvas.restore();

		// column letters and column titles
		canvas.save();
		// The header is drawn after the rows, so a fixed title row covers rows scrolled beneath
		// it. It is clipped below the table title.
		canvas.clipRect(0, tableTitleHeight, getWidth(), getHeight());
		int headerTop = headerTop();
		int titleTop = headerTop + columnSequenceHeight;
		IBackgroundFormat titleBackground = config.getColumnTitleBackground();
		if (titleBackground != null) {
			// This band covers only the titles, not the column letters above them.
			titleBackground.drawBackground(canvas, new Rect(tableLeft, titleTop, tableLeft + tableWidth,
					titleTop + columnTitleHeight), paint);
		}
		if (rowSequenceWidth > 0) {
			canvas.save();
			canvas.clipRect(heldRight, 0, getWidth(), getHeight());
			// The corner cell spans the letters and the titles, and the sequence rule sees it as
			// number 0.
			drawSequenceCell(canvas, new Rect(tableLeft, headerTop, tableLeft + rowSequenceWidth,
					titleTop + columnTitleHeight), "", 0);
			canvas.restore();
		}
		for (int pass = 0; pass < 2; pass++) {
			for (int c = 0; c < columns.size(); c++) {
				Column<Object> column = columns.get(c);
				if (column.isFixed() != (pass == 1)) {
					continue;
				}
				int right = lefts[c] + columnWidths[c];
				canvas.save();
				if (pass == 0) {
					canvas.clipRect(heldRight, 0, getWidth(), getHeight());
				}
				if (columnSequenceHeight > 0) {
					drawSequenceCell(canvas, new Rect(lefts[c], headerTop, right, titleTop),
							CellUtil.columnLabel(c + 1), c + 1);
				}
				Rect rect = new Rect(lefts[c], titleTop, right, titleTop + columnTitleHeight);
				// Applied again for each cell because drawSequenceCell and drawGrid leave other
				// colors and styles on the shared paint.
				config.getColumnTitleStyle().applyTo(paint);
				TextPaintUtil.drawTextLines(canvas, paint, rect, lines(column.getColumnName()));
				drawGrid(canvas, rect);
				canvas.restore();
			}
		}
		canvas.restore();

		// Drawn last across the view's whole width, so it moves with neither scroll.
		if (tableTitleHeight > 0) {
			config.getTableTitleStyle().applyTo(paint);
			TextPaintUtil.drawTextCentered(canvas, paint, new Rect(0, 0, getWidth(), tableTitleHeight),
					tableData.getTableName());
		}
	}

	private void fill(Canvas canvas, Rect rect, int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(rect, paint);
	}

	private void drawGrid(Canvas canvas, Rect rect) {
		if (config.isShowGridLines()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(Color.LTGRAY);
			canvas.drawRect(rect, paint);
		}
	}

	private void drawContentCell(Canvas canvas, Column<Object> column, Object item, int row, Rect rect) {
		ICellBackgroundFormat<? super CellInfo<?>> rule = config.getContentBackgroundRule();
		// 0 keeps the style's text color, which is also what a rule's 0 means.
		int textColor = 0;
		if (rule != null) {
			cellInfo.row = row;
			int color = rule.getBackgroundColor(cellInfo);
			if (color != 0) {
				fill(canvas, rect, color);
			}
			textColor = rule.getTextColor(cellInfo);
		}
		// Applied after the fill, which leaves its color on the paint.
		config.getContentStyle().applyTo(paint);
		if (textColor != 0) {
			paint.setColor(textColor);
		}
		if (column.getRenderer() != null) {
			column.getRenderer().draw(canvas, rect, paint);
		} else {
			TextPaintUtil.drawTextLines(canvas, paint, rect, lines(column.textOf(item)));
		}
		drawGrid(canvas, rect);
	}

	private void drawSequenceCell(Canvas canvas, Rect rect, String text, int number) {
		ICellBackgroundFormat<? super Integer> rule = config.getSequenceBackgroundRule();
		int textColor = 0;
		if (rule != null) {
			int color = rule.getBackgroundColor(number);
			if (color != 0) {
				fill(canvas, rect, color);
			}
			textColor = rule.getTextColor(number);
		}
		config.getContentStyle().applyTo(paint);
		if (textColor != 0) {
			paint.setColor(textColor);
		}
		TextPaintUtil.drawTextCentered(canvas, paint, rect, text);
		drawGrid(canvas, rect);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onDown returns true, so the detector claims each gesture from its first touch; super
		// gets only the events the detector reports as unhandled.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/**
	 * Finds the content cell under a tap (view coordinates) and tells the listeners.
	 */
	private void clickAt(float x, float y) {
		if (tableData == null) {
			return;
		}
		measureIfChanged();
		// Taps on the table title, or on a fixed title row, end here.
		if (y < contentClipTop()) {
			return;
		}
		int row = -1;
		int top = rowsTop();
		// Walks row heights down from rowsTop. A tap on a header that scrolls with the rows lies
		// above the first row and leaves row at -1.
		for (int r = 0; r < rowHeights.length; r++) {
			if (y >= top && y < top + rowHeights[r]) {
				row = r;
				break;
			}
			top += rowHeights[r];
		}
		List<Column<Object>> columns = columns();
		int[] lefts = new int[columns.size()];
		int heldRight = layoutColumns(lefts);
		int col = -1;
		// Fixed columns are tested first because they are drawn on top. The last match wins, which
		// is also the one drawn last where held columns overlap.
		for (int c = 0; c < columns.size(); c++) {
			if (columns.get(c).isFixed() && x >= lefts[c] && x < lefts[c] + columnWidths[c]) {
				col = c;
			}
		}
		// Non-fixed columns count only right of heldRight, since left of it they lie hidden. A tap
		// on the row-number column matches no column and ends below.
		if (col < 0 && x >= heldRight) {
			for (int c = 0; c < columns.size(); c++) {
				if (!columns.get(c).isFixed() && x >= lefts[c] && x < lefts[c] + columnWidths[c]) {
					col = c;
				}
			}
		}
		if (row < 0 || col < 0) {
			return;
		}
		Column<Object> column = columns.get(col);
		Object item = rows().get(row);
		ColumnClickListener<Object> columnListener = column.getOnColumnItemClickListener();
		if (columnListener != null) {
			// The column listener gets the cell's text and the row item; the row listener gets the
			// raw value and the column index. Both get the 0-based row.
			columnListener.onClick(column, column.textOf(item), item, row);
		}
		TableData.OnRowClickListener<Object> rowListener = tableData.getOnRowClickListener();
		if (rowListener != null) {
			rowListener.onClick(column, column.valueOf(item), col, row);
		}
	}
}
