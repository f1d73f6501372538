/*
 * Collects the details of one drawing (position, metadata, hyperlink, relationship id, field code,
 * chart id and the drawing object), then applies them to a worksheet. Callers fill it through its
 * setters. setDrawing attaches a drawing only once per cycle, and write pushes the stored values
 * onto that drawing and places it, or only reserves the metadata id when the drawing or position
 * is missing. reset clears every field so the entry can be reused.
 */
package com.miretia.spreadsheet.internal.openxml.drawing;

import com.miretia.spreadsheet.ExcelDrawing;
import com.miretia.spreadsheet.ExcelDrawingMetadata;
import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.charts.ExcelChart;
import com.miretia.spreadsheet.internal.openxml.preservation.DrawingType;
import com.miretia.spreadsheet.internal.openxml.zzah;
import com.miretia.spreadsheet.internal.zzau;

import java.util.Optional;

final class DrawingEntry {

	// DrawingEntry private fields.
	private ExcelDrawingPosition position;
	private ExcelDrawingMetadata metadata;
	private zzau hyperlinkRef;
	private boolean flag;
	private Optional<Double> widthValue = Optional.empty();
	private Optional<Double> heightValue = Optional.empty();
	private String relationshipId;
	private String fieldCode;
	private DrawingType drawingType = DrawingType.UNDEFINED;
	private String chartId;

	private ExcelDrawing drawing;
	/**
	 * Set by the first setDrawing call and cleared only by reset.
	 */
	private boolean linked;
	private zzah parts;

	public ExcelDrawingPosition getPosition() {
		return position;
	}
	public void setPosition(ExcelDrawingPosition value) {
		position = value;
	}

	public ExcelDrawingMetadata getMetadata() {
		return metadata;
	}
	public void setMetadata(ExcelDrawingMetadata value) {
		metadata = value;
	}

	public zzau getHyperlinkRef() {
		return hyperlinkRef;
	}
	public void setHyperlinkRef(zzau value) {
		hyperlinkRef = value;
	}

	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean value) {
		flag = value;
	}

	public Optional<Double> getWidthValue() {
		return widthValue;
	}
	public void setWidthValue(Optional<Double> value) {
		widthValue = value;
	}

	public Optional<Double> getHeightValue() {
		return heightValue;
	}
	public void setHeightValue(Optional<Double> value) {
		heightValue = value;
	}

	public String getRelationshipId() {
		return relationshipId;
	}
	public void setRelationshipId(String value) {
		relationshipId = value;
	}

	public String getFieldCode() {
		return fieldCode;
	}
	public void setFieldCode(String value) {
		fieldCode = value;
	}

	public DrawingType getDrawingType() {
		return drawingType;
	}
	public void setDrawingType(DrawingType value) {
		drawingType = value;
	}

	public String getChartId() {
		return chartId;
	}
	public void setChartId(String value) {
		chartId = value;
	}


	public ExcelDrawing getDrawing() {
		return drawing;
	}
	public void setDrawing(ExcelDrawing value) {
		// A second call releases the first drawing and, since linked is already true, stores
		// nothing. The entry is left with no drawing and an UNDEFINED type until reset clears
		// linked.
		if (drawing != null)
			releaseDrawing(drawing);

		if (linked) {
			if (getDrawingType() != DrawingType.UNDEFINED)
				setDrawingType(DrawingType.UNDEFINED);
		} else {
			drawing = value;
			linked = true;
		}
	}

	/**
	 * Initializes a new instance of the {@link DrawingEntry} class.
	 *
	 * @param parts The parts.
	 */
	public DrawingEntry(zzah parts) {
		this.parts = parts;
	}

	/**
	 * Only a chart removes its chart id from the parts collection and clears chartId; any drawing
	 * is then detached.
	 */
	private void releaseDrawing(ExcelDrawing excelDrawing) {
		if (excelDrawing instanceof ExcelChart) {
			parts.zzaInternal().remove(getChartId());
			setChartId(null);
		}
		drawing = null;
	}

	/**
	 * Returns true only when both a drawing and a position are present and the drawing was placed
	 * on the worksheet.
	 */
	public boolean write(ExcelWorksheet worksheet, boolean isFieldCodeAllowed) {
		if (getDrawing() != null && getPosition() != null) {
			getDrawing().setMetadata(this.getMetadata());
			if (this.getRelationshipId() != null)
				getDrawing().setContent(getRelationshipId());

			// The field code is copied as XML only when the caller allows it and it contains no "
			// r:" text.
			if (this.getFieldCode() != null && isFieldCodeAllowed && !this.getFieldCode().contains(" r:"))
				getDrawing().setXml(this.getFieldCode());

			getDrawing().zzaInternal(worksheet).zzaInternal(getDrawing(), this.getPosition(), true);

			if (this.getHyperlinkRef() != null)
				getDrawing().getHyperlink().getHolder().zzbInternal(new zzau(this.getHyperlinkRef()));
			return true;
		} else {
			// Even when nothing is placed, the id from the metadata is reserved on the worksheet.
			if (this.getMetadata() != null)
				worksheet.reserveDrawingId(this.getMetadata().getId());
			return false;
		}
	}

	public void reset() {
		// The drawing is dropped directly instead of through releaseDrawing, so no chart id is
		// removed from parts.
		drawing = null;
		linked = false;

		setPosition((ExcelDrawingPosition) null);
		setMetadata((ExcelDrawingMetadata) null);
		setHyperlinkRef((zzau) null);
		setFlag(false);
		setWidthValue(Optional.empty());
		setHeightValue(Optional.empty());
		setRelationshipId((String) null);
		setFieldCode((String) null);
		setDrawingType(DrawingType.UNDEFINED);
		setChartId((String) null);
	}
}
