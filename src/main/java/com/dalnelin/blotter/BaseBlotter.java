/*
 * A Swing panel that shows trade rows in a JTable and lets the user edit them cell by cell, with a
 * detail text field that mirrors the selected cell. Rows live in one shared vector of Object
 * arrays: slot 0 holds a button and the other slots hold Strings. The table, its model, the row
 * data, the column titles and the action column name are static, so every BaseBlotter instance
 * shares one table, and constructing a new one replaces it. Setting the column titles rebuilds the
 * backing vectors, so it also discards all rows. getRowValues and setRowValues turn a row into a
 * TradeData and back through fixed column positions 1 to 17, and mouse clicks reach
 * BaseBlotterListeners through fireEvent.
 */
package com.dalnelin.blotter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** <p> Overview: This is a very simple spreadsheet. It displays a row of
 *  buttons used for entering actions. </p>
 */
public class BaseBlotter extends JPanel implements Serializable {
	private static final long serialVersionUID = 3553066818566608793L;
	/**
	 * Static, so each constructor call that runs generateBlotter replaces the table every other
	 * instance and every static method use.
	 */
	protected static JTable mainTable;
	protected JScrollPane mainScrollPane;
	// Stores the details on the currently selected cell.
	protected JTextField detailTextField = new JTextField();
	protected static JButton xactionButton = new JButton();
	/**
	 * Each element is one row; addNewRow gives it numColumns + 1 slots, while the model shows only
	 * the first getColumnCount of them.
	 */
	protected static Vector<Object[]> tableData;
	/**
	 * Assigned by reference in the constructor and setColumnTitles, so changeColumnTitle also
	 * changes the Vector the caller passed in.
	 */
	protected static Vector<String> columnTitleVector = new Vector<>();
	protected Vector<BlotterCustomEditor> columnEditors;
	protected Vector<BlotterCustomRenderer> columnRenderers;
	private Vector<Integer> unEditableColumns = new Vector<>();
	private String[] columnTitles = new String[] {
		"Temp"};
	/**
	 * Filled with 50 for every column by setupVectors.
	 */
	public int[] columnPreviousWidth;
	protected static int numColumns = 0;
	/**
	 * The model finds the action column by looking up this name among the titles. If no title
	 * matches, the index is -1 and every column is treated as a text column.
	 */
	private static String actionColumn = "ACTION";

	private int editingRow = -1; // the index of the row of the selected cell.

	private boolean enteringValues = false; // Are we currently capturing any data.

	static TradeData[] trade_data;

	/**
	 * Shared model over tableData and columnTitleVector; it holds no state of its own, so the row
	 * and column counts always follow the current vectors.
	 */
	public static TableModel mainTableModel = new AbstractTableModel() {
		private static final long serialVersionUID = 4753505237819410582L;

		// -------------------------------------------------------------
		// Methods implementing the TableModel interface.
		// -------------------------------------------------------------
		public int getRowCount() {
			return tableData.size();
		}

		public int getColumnCount() {
			return columnTitleVector.size();
		}

		public String getColumnName(int column) {
			// The model name of column 0 is the action column name whatever its title; the header
			// text on screen is the value setColumnTitles assigns to each TableColumn.
			return (column == 0) ? actionColumn : columnTitleVector.elementAt(column).toString();
		}

		public Class getColumnClass(int column) {
			// Takes the class from row 0's cell, so a column's class follows the first row: column
			// 0 holds the JButton from addNewRow, which picks the JButton renderer set in
			// generateBlotter.
			return getValueAt(0,
				column).getClass();
		}

		public Object getValueAt(int x, int y) {
			// With no rows this returns null instead of indexing into the empty vector.
			if (tableData.size() > 0) {
				return tableData.elementAt(x)[y];
			}
			else {
				return null;
			}
		}

		public void setValueAt(Object value, int x, int y) {
			try {
				// The action column stores Booleans and every other column stores Strings. Any
				// other value becomes "" or FALSE, so a null sender or a BigDecimal written to
				// column 8 is stored as "".
				if (y != BaseBlotter.getActionColumnIndex()) {
					Object[] tmp = tableData.elementAt(x);
					tmp[y] = ( (value instanceof String) ? value.toString() : "");
				}
				else {
					Object[] tmp = tableData.elementAt(x);
					tmp[y] = ( (value instanceof Boolean) ? ( (Boolean) value) : Boolean.FALSE);
				}
				// Any failure, such as a row index past the end, is printed and swallowed, and no
				// update event is fired.
				fireTableCellUpdated(x,
					y);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Color headerBackground;
	private Color tableBackground;
	private Color headerForeground;
	private Color tableForeground;
	private Color mainTableBackground;
	private Color selectionBackground;

	private String initialColumn;
	private Font tableFont;

	public BaseBlotter() {
	}

	/** This is the most concise constructor. It requires a single parameter
	 *  that is a simple Vector of Strings that are the column titles. */
	public BaseBlotter(Vector<String> titles) {
		// The titles go in before jbInit because generateBlotter builds the table's columns from
		// columnTitleVector.
		columnTitleVector = titles;
		numColumns = titles.size();
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// numColumns already equals the title count here, so setColumnTitles adds and removes no
		// columns; it sets the header text and turns off column reordering.
		setColumnTitles(titles);
	}

	/** It requires a JTextField be passed as a parameter. The JTextField will
	 *  show the details of the current cell as you navigate around the system. */
	public BaseBlotter(JTextField detail) {
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs after jbInit so the Enter listener that generateBlotter adds to the default field
		// is carried over to the given field.
		setDetailTextField(detail);
	}

	/** With this constructor you first pass the Vector of column titles and
	 *  then the JTextField to show details. */
	public BaseBlotter(Vector<String> titles, JTextField detail) {
		this(titles);
		setDetailTextField(detail);
	}

	private void jbInit() throws Exception {
		rebuildBlotter();
		setInitialColumn("");
	}

	/** This generates the blotter. */
	private void rebuildBlotter() {
		generateBlotter();
	}

	private void generateBlotter() { // This method creates the main table
		// and adds the needed controls.
		setupVectors();
		// The JTable builds one TableColumn per model column from getColumnCount at this point.
		mainTable = new JTable(mainTableModel);
		// Set the cell renderer for buttons to a customized
		// version of the default renderer.
		TableCellRenderer defaultRenderer = mainTable
			.getDefaultRenderer(JButton.class);
		mainTable
			.setDefaultRenderer(JButton.class,
				new BlotterCustomRenderer(defaultRenderer));

		// Added before the selection listener below, so mouse events reach the button listener
		// first.
		mainTable.addMouseListener(new JTableButtonMouseListener(mainTable));
		mainTable.setDoubleBuffered(true);
		mainTable.getTableHeader().setOpaque(true);
		mainTable.setColumnSelectionAllowed(false);
		mainTable.setRowSelectionAllowed(false);
		mainTable.clearSelection();
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		mainScrollPane = new JScrollPane(mainTable);
		mainScrollPane.setDoubleBuffered(true);
		mainScrollPane.setAutoscrolls(true);
		mainScrollPane.setOpaque(true);
		// Any key other than Tab starts editing the selected cell. Up and Down step through a
		// combo box editor's items, and the detail field is refreshed after each key.
		mainTable.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent ke) {
				if (mainTable.getSelectedRow() != -1) {
					boolean wasEditing = mainTable.isEditing();
					if (!mainTable.isEditing()
						&& ke.getKeyCode() != ke.VK_TAB) {
						BaseBlotter.mainTable.editCellAt(BaseBlotter.mainTable
							.getSelectedRow(),
							BaseBlotter.mainTable.getSelectedColumn());
					}
					Component c = mainTable.getEditorComponent();
					if (c instanceof JComboBox) {
						JComboBox cb = (JComboBox) c;
						int index = cb.getSelectedIndex();
						if (ke.getKeyCode() == ke.VK_DOWN) {
							// Clamped at both ends: with 3 items and index 2, Down leaves it at 2;
							// with index 0, Up leaves it at 0.
							if (index < cb.getItemCount() - 1) {
								++index;
							}
						}
						else if (ke.getKeyCode() == ke.VK_UP) {
							if (index > 0) {
								--index;
							}
						}
						cb.setSelectedIndex(index);
						// Editing is restarted and the popup reopened so the new choice stays
						// visible after the key.
						mainTable.editCellAt(mainTable.getSelectedRow(),
							mainTable.getSelectedColumn());
						cb.showPopup();
						if (wasEditing) { // The cell was already being editing
							// and the user pressed enter so stop
							// editing.
							if (ke.getKeyCode() == ke.VK_ENTER) {
								stopCellEditing();
							}
						}
					}
					setDetailTextField();
				}
			}

			public void keyReleased(KeyEvent ke) {
				if (mainTable.getSelectedRow() != -1) {
					if (!mainTable.isEditing()) {
						setDetailTextField();
					}
				}
			}

			public void keyTyped(KeyEvent ke) {
				// While a text editor is active, the detail field copies the editor's text rather
				// than the not yet committed model value.
				if (mainTable.getSelectedRow() != -1) {
					setDetailTextField();
					if (mainTable.isEditing()) {
						// As each char is added we should update the
						// detail text field if this is a TextField or
						// the like.
						Component c = mainTable.getEditorComponent();
						if (c instanceof JTextField) {
							JTextField tf = (JTextField) c;
							detailTextField.setText(tf.getText());
						}
					}
				}
			}
		});
		// Both press and click copy the selected cell into the detail field, except for the action
		// column.
		mainTable.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
				int row = mainTable.getSelectedRow();
				int col = mainTable.getSelectedColumn();
				if (col != BaseBlotter.getActionColumnIndex()) {
					detailTextField.setText(mainTable.getValueAt(row,
						col).toString());
				}
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				int row = mainTable.getSelectedRow();
				int col = mainTable.getSelectedColumn();
				if (col != BaseBlotter.getActionColumnIndex()) {
					detailTextField.setText(mainTable.getValueAt(row,
						col).toString());
				}
				// ID 0 is the only ID fireEvent dispatches, to mouseClicked; the Point carries the
				// row in x and the column in y.
				BaseBlotterEvent bbe = new BaseBlotterEvent(BaseBlotter.this,
					0);
				bbe.setData(new Point(row,
					col));
				fireEvent(bbe);
			}
		});
		mainTable.getTableHeader().addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
			}
		});
		// Enter in the detail field writes its text into the selected cell. setDetailTextField
		// moves this listener to the field it is given.
		detailTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = getCurrentRow();
				int col = getCurrentColumn();
				setValueAt(detailTextField.getText(),
					row,
					col);
			}
		});

		// Enter stops any editor except a combo box, whose Enter is handled in keyPressed and ends
		// editing only if the cell was already being edited.
		mainTable.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (mainTable.isEditing()) {
					if (!(mainTable.getEditorComponent() instanceof JComboBox)) {
						mainTable
							.editingStopped(new ChangeEvent(BaseBlotter.mainTable));
					}
				}
			}
		},
			"WHEN_FOCUSED",
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
				0),
			JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		TableColumnModel tcm = mainTable.getColumnModel();
		tcm.addColumnModelListener(new TableColumnModelListener() {

			public void columnMoved(TableColumnModelEvent te) {
			}

			public void columnAdded(TableColumnModelEvent te) {
			}

			public void columnRemoved(TableColumnModelEvent te) {
			}

			public void columnMarginChanged(ChangeEvent ce) {
			}

			public void columnSelectionChanged(ListSelectionEvent le) {
			}
		});
		// Add objects to main this button window.
		this.setLayout(new BorderLayout());
		this.add(mainScrollPane,
			BorderLayout.CENTER);
		// The starting colours and font are read after the table exists, so the getters return the
		// Swing defaults until a setter is called.
		headerBackground = mainTable.getTableHeader()
			.getBackground();
		headerForeground = mainTable.getTableHeader()
			.getForeground();
		tableBackground = mainTable.getBackground();
		tableForeground = mainTable.getForeground();
		tableFont = mainTable.getFont();
	}

	// This method refreshes the table after data changes.
	protected static void refreshTable() {
		// An event built from the model alone tells the table all rows changed, so it re-reads the
		// rows but keeps its columns.
		mainTable.tableChanged(new TableModelEvent(mainTableModel));
		xactionButton.repaint();
	}

	// -------------------------------------------------------------
	// Initialization Routines
	// -------------------------------------------------------------
	private void setupVectors() { // Create and configure the vectors that
		// will be used to generate the table.
		numColumns = columnTitleVector.size();
		// A new empty vector, so any rows already present are dropped whenever this runs.
		tableData = new Vector<>();
		// One custom editor and renderer slot per column, empty until one is set.
		columnEditors = new Vector<>();
		columnEditors.setSize(numColumns);
		columnRenderers = new Vector<>();
		columnRenderers.setSize(numColumns);
		columnPreviousWidth = new int[columnTitleVector.size()];
		for (int i = 0; i < columnPreviousWidth.length; ++i) {
			columnPreviousWidth[i] = 50;
		}
	}

	public void editCurrentRow() {
		// Tell the blotter we are entering values as the hook
		// to let the user stop.
		enteringValues = true;
		// The row is captured once here; getCurrentValues and cancelEnteringValues use it even
		// after the selection moves.
		editingRow = mainTable.getSelectedRow();
		// Give focus to the initial column
		int col = getInitialColumnIndex();
		// initialColumn starts as "", which matches no title unless one is empty, so no cell is
		// edited until setInitialColumn names an existing title.
		if (col != -1) {
			editCellAt(editingRow,
				col);
		}
	}

	public void editCellAt(int row, int col) {
		if (row != -1 && col != -1) {
			selectCellAt(row,
				col);
			mainTable.editCellAt(row,
				col);
			if (col != BaseBlotter.getActionColumnIndex()) {
				detailTextField.setText(mainTable.getValueAt(row,
					col).toString());
			}
			else {
				// The action column holds a JButton, so its toString text goes into the detail
				// field.
				detailTextField.setText( ( (JButton) mainTable.getValueAt(row,
					col)).toString());
			}
			mainTable.requestFocus();
		}
	}

	public void selectCellAt(int row, int col) {
		mainTable.setRowSelectionInterval(row,
			row);
		mainTable.setColumnSelectionInterval(col,
			col);
	}

	/**
	 * Reads every column of the row captured by editCurrentRow, not the currently selected row.
	 */
	public Object[] getCurrentValues() {
		Object[] vals = new Object[numColumns];
		int row = editingRow;
		for (int i = 0; i < numColumns; ++i) {
			vals[i] = mainTable.getValueAt(row,
				i);
		}
		return vals;
	}

	public TradeData getRowValues(int row) {
		// Fixed column layout: 1 sender, 2 target, 3 client id, 4 side, 5 symbol, 6 type, 7 price,
		// 8 quantity, 10 average price, 11 executed, 13 last price, 14 last quantity, 15 leaves,
		// 16 text and 17 time. Columns 9 and 12 are written by setRowValues but not read back.
		TradeData vals = new TradeData(TradeState.INIT);

		vals.setSender(mainTable.getValueAt(row,
			1).toString());
		vals.setTarget(mainTable.getValueAt(row,
			2).toString());
		vals.setClientId(mainTable.getValueAt(row,
			3).toString());
		vals.setSide(mainTable.getValueAt(row,
			4).toString());
		vals.setSymbol(mainTable.getValueAt(row,
			5).toString());
		vals.setType(mainTable.getValueAt(row,
			6).toString());

		// Blank or "MKT" reads as 0; any other text is parsed and rounded half up to 6 places, so
		// "12.3456789" becomes 12.345679. Text that is not a number throws NumberFormatException.
		BigDecimal price = mainTable.getValueAt(row,
			7).toString().equals("") ? new BigDecimal(0.0) :
			(mainTable.getValueAt(row,
				7).toString().equals("MKT") ? new BigDecimal(0.0) :
				(new BigDecimal(mainTable.getValueAt(row,
					7).toString()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP));
		vals.setPrice(price.doubleValue());

		// Quantities are read for every row that setRowValues has written, market orders
		// included; a blank row gets all four set to 0. A non-numeric quantity cell throws
		// NumberFormatException.
		if (!mainTable.getValueAt(row,
			8).toString().equals("")) {
			vals.setQuantity((new BigDecimal(mainTable.getValueAt(row,
				8).toString()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP)
				.doubleValue());
			vals.setExecutedQuantity((new BigDecimal(mainTable.getValueAt(row,
				11)
				.toString()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP)
				.doubleValue());
			vals.setLastQuantity((new BigDecimal(mainTable.getValueAt(row,
				14)
				.toString()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP)
				.doubleValue());
			vals.setLeavesQuantity((new BigDecimal(mainTable.getValueAt(row,
				15)
				.toString()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP)
				.doubleValue());
		}
		else {
			vals.setQuantity(0);
			vals.setExecutedQuantity(0);
			vals.setLastQuantity(0);
			vals.setLeavesQuantity(0);
		}
		// Same rule as price: blank or "MKT" gives 0, otherwise the text is rounded to 6 places.
		BigDecimal avgPrice = mainTable.getValueAt(row,
			10).toString().equals("") ? new BigDecimal(0.0) :
			(mainTable.getValueAt(row,
				10).toString().equals("MKT") ? new BigDecimal(0.0) :
				(new BigDecimal(mainTable.getValueAt(row,
					10).toString()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP));
		vals.setAvgPrice(avgPrice.doubleValue());
		BigDecimal lastPrice = mainTable.getValueAt(row,
			13).toString().equals("") ? new BigDecimal(0.0) :
			(mainTable.getValueAt(row,
				13).toString().equals("MKT") ? new BigDecimal(0.0) :
				(new BigDecimal(mainTable.getValueAt(row,
					13).toString()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP));
		vals.setLastPrice(lastPrice.doubleValue());

		// Columns 16 and 17 are copied as text.
		vals.setReceivedText(mainTable.getValueAt(row,
			16).toString());
		vals.setLastTime(mainTable.getValueAt(row,
			17).toString());
		return vals;
	}

	/** This simply returns the Object (probably a String) found at the
	 *  specified location. If it is out of bounds it will simply return a
	 *  null. */
	public static Object getValueAt(int row, int col) {
		// Only an out-of-range index is turned into null; other exceptions still propagate.
		try {
			return mainTable.getValueAt(row,
				col);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	/** This simply returns the JButton found at the specified location
	 */
	public static JButton getJButtonAt(int row, int col) throws ArrayIndexOutOfBoundsException {
		return (JButton) mainTable.getValueAt(row,
			col);
	}

	public static void setButton(JButton button, int row) {
		// The model stores only Strings and Booleans, so the button goes into the row itself.
		((Object[]) tableData.elementAt(row))[0] = button;
		refreshTable();
	}

	public void setRowValues(int row, TradeData vals) {
		mainTable.setValueAt(vals.getSender(),
			row,
			1);
		mainTable.setValueAt(vals.getTarget(),
			row,
			2);
		mainTable.setValueAt(vals.getClientId(),
			row,
			3);
		mainTable.setValueAt(vals.getSide(),
			row,
			4);
		mainTable.setValueAt(vals.getSymbol(),
			row,
			5);
		mainTable.setValueAt(vals.getType(),
			row,
			6);
		// Only type "LMT" (spaces trimmed) writes numeric price and total; any other type writes
		// "MKT" into both, which getRowValues reads back as price 0.
		if (vals.getType().trim().equals("LMT")) {
			mainTable.setValueAt( (new BigDecimal(vals.getPrice()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP)
				.toString(),
				row,
				7);
			mainTable.setValueAt( (new BigDecimal(vals.getTotal()))
				.setScale(6,
					BigDecimal.ROUND_HALF_UP)
				.toString(),
				row,
				9);
		}
		else {
			mainTable.setValueAt("MKT",
				row,
				7);
			mainTable.setValueAt("MKT",
				row,
				9);
		}
		// new BigDecimal(double) keeps the exact binary value and setScale rounds it, so 0.1 is
		// stored as "0.100000".
		mainTable.setValueAt( (new BigDecimal(vals.getQuantity()))
			.setScale(6,
				BigDecimal.ROUND_HALF_UP)
			.toString(),
			row,
			8);
		mainTable.setValueAt( (new BigDecimal(vals.getAvgPrice()))
			.setScale(6,
				BigDecimal.ROUND_HALF_UP)
			.toString(),
			row,
			10);
		mainTable.setValueAt( (new BigDecimal(vals.getExecutedQuantity()))
			.setScale(6,
				BigDecimal.ROUND_HALF_UP)
			.toString(),
			row,
			11);
		mainTable.setValueAt( (new BigDecimal(vals.getExecutedTotal()))
			.setScale(6,
				BigDecimal.ROUND_HALF_UP)
			.toString(),
			row,
			12);
		mainTable.setValueAt( (new BigDecimal(vals.getLastPrice()))
			.setScale(6,
				BigDecimal.ROUND_HALF_UP)
			.toString(),
			row,
			13);
		mainTable.setValueAt( (new BigDecimal(vals.getLastQuantity()))
			.setScale(6,
				BigDecimal.ROUND_HALF_UP)
			.toString(),
			row,
			14);
		mainTable.setValueAt( (new BigDecimal(vals.getLeavesQuantity()))
			.setScale(6,
				BigDecimal.ROUND_HALF_UP)
			.toString(),
			row,
			15);
		mainTable.setValueAt(vals.getReceivedText(),
			row,
			16);
		mainTable.setValueAt(vals.getLastTime(),
			row,
			17);
	}

	/**
	 * Unlike the Boolean version, this also puts the text in the detail field.
	 */
	public void setValueAt(String value, int row, int col) {
		mainTable.setValueAt(value, row, col);
		detailTextField.setText(value);
		refreshTable();
		mainTable.requestFocus();
	}

	/**
	 * Written through the table, so only the action column keeps the Boolean; in other columns the
	 * model stores "".
	 */
	public void setValueAt(Boolean value, int row, int col) {
		mainTable.setValueAt(value, row, col);
		refreshTable();
		mainTable.requestFocus();
	}

	public int getCurrentRow() {
		return mainTable.getSelectedRow();
	}

	public int getCurrentColumn() {
		return mainTable.getSelectedColumn();
	}

	public void stopCellEditing() {
		if (mainTable.isEditing()) {
			mainTable.editingStopped(new ChangeEvent(BaseBlotter.mainTable));
		}
	}

	public void stopEnteringValues() {
		editingRow = -1;
		enteringValues = false;
		detailTextField.setText("");
	}

	public void cancelEnteringValues() {
		// Does nothing unless editCurrentRow started an entry.
		if (enteringValues == false) {
			return;
		}
		else {
			// Change everything back to blank.
			for (int i = 0; i < getNumColumns(); ++i) {
				// Setting "" puts "" in the text columns. The action column keeps its button.
				if (i != getActionColumnIndex()) {
					mainTable.setValueAt("", editingRow, i);
				}
			}
			stopEnteringValues();
			refreshTable();
		}
	}

	public static void addNewRow() {
		// Create a new blank row at the end of the table.
		Object[] tmp = new Object[numColumns + 1];

		// Each new row gets its own button, and the static field is pointed at it, so refreshTable
		// repaints the newest row's button.
		xactionButton = new JButton();
		xactionButton.setSize(10,
			10);
		xactionButton.setText("New");
		xactionButton.setBackground(new Color(202,
			198,
			165));
		tmp[0] = xactionButton;
		// Slots 1 to numColumns start as empty Strings, so getRowValues on a fresh row sees blanks
		// and reads zeros.
		for (int i = 1; i < numColumns + 1; i++) {
			tmp[i] = new String();
		}

		tableData.add(tmp);
		refreshTable();
	}

	/** Not implemented; always throws. */
	public void addRowAfter(int row, String[] values) throws Exception {
		throw new Exception("addRowAfter not yet implemented!");
	}

	// This method changes the width of the specified column.
	public void setColumnWidth(String columnName, int width) {
		// The title's index is the model index, used here as the view index; the two match because
		// setColumnTitles turns off reordering.
		int col = columnTitleVector.indexOf(columnName);
		mainTable.getTableHeader()
			.getColumnModel()
			.getColumn(col)
			.setPreferredWidth(width);
		mainTable.getTableHeader()
			.getColumnModel()
			.getColumn(col)
			.sizeWidthToFit();
	}

	public int getColumnWidth(String columnName) {
		int col = columnTitleVector.indexOf(columnName);
		return mainTable.getTableHeader()
			.getColumnModel()
			.getColumn(col)
			.getWidth();
	}

	public int getColumnWidth(int columnIndex) {
		return mainTable.getTableHeader()
			.getColumnModel()
			.getColumn(columnIndex)
			.getWidth();
	}

	/** For convenience when a person does not have access to the vector
	 *  holding the column titles in the calling class. */
	public static int getColumnIndex(String columnName) {
		return columnTitleVector.indexOf(columnName);
	}

  /**
   * Fills this column's slot and makes the wrapped editor the column's editor on the table.
   */
  public void setColumnEditor (int col, BlotterDefaultEditor editor) {
		BlotterCustomEditor bce = new BlotterCustomEditor (editor);
    columnEditors.setElementAt (bce,col);
    mainTable.getTableHeader().getColumnModel().getColumn (col).setCellEditor (bce);
  }

  public void setCellEditor (int row, int col, BlotterDefaultEditor editor) {
    // Each slot is null until setColumnEditor fills it, so setColumnEditor must be called for this
    // column first.
    columnEditors.elementAt (col).add (row, editor);
    refreshTable();
  }

  public void setColumnRenderer (int col, BlotterDefaultRenderer renderer) {
		BlotterCustomRenderer bcr = new BlotterCustomRenderer (renderer);
		columnRenderers.setElementAt (bcr,col);
		mainTable.getTableHeader().getColumnModel().getColumn (col).setCellRenderer (bcr);
  }

  public void setCellRenderer (int row, int col, BlotterDefaultRenderer renderer) {
  	columnRenderers.elementAt (col);
  	refreshTable();
  }

  /** Set a Vector of Objects that represent the columns to be considered
   *  not editable. */
  public void setUneditableColumns (Vector<Integer> cols) {
    // A null list is replaced with an empty one; any other list is kept by reference.
    if (cols == null) unEditableColumns = new Vector<>();
    else unEditableColumns = cols;
  }

  /** Set the column at col to be considered not editable. */
  public void setColumnUneditable (int col) {
    // Check to make sure the column is within the data bounds.
    if (col >= 0) {
      // Don't allow the ACTION column or new column to be marked as
      // uneditable.
      if (col != getActionColumnIndex() && col != getInitialColumnIndex()) {
        // Repeated calls add the same index again, since the Vector allows duplicates.
        unEditableColumns.add (Integer.valueOf(col));
      }
    }
  }

	protected Vector<BaseBlotterListener> listeners = new Vector<>();
	/**
	 * Synchronized so adding and removing do not interleave with the clone taken in fireEvent.
	 */
	public synchronized void addBaseBlotterListener(BaseBlotterListener l) {
		listeners.addElement(l);
	}

	public synchronized void removeBaseBlotterListener(BaseBlotterListener l) {
		listeners.removeElement(l);
	}

	public void fireEvent(BaseBlotterEvent bbe) {
		// Iterating over a copy lets a listener add or remove listeners during dispatch without
		// changing this loop.
		Vector list = (Vector) listeners.clone();
		for (int i = 0; i < list.size(); i++) {
			BaseBlotterListener listener = (BaseBlotterListener) list
				.elementAt(i);
			switch (bbe.getID()) {
				case 0:
					listener.mouseClicked(bbe);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Serialization methods.
	 */
	void writeObject(ObjectOutputStream oos) throws IOException {
		// Default serialization skips static fields, so the shared table, rows and titles are not
		// part of the stream.
		oos.defaultWriteObject();
	}

	void readObject(ObjectInputStream ois) throws
		ClassNotFoundException, IOException {
		ois.defaultReadObject();
	}

	// -------------------------------------------------------------
	// Accessors
	// -------------------------------------------------------------

	public int getNumColumns() {
		return numColumns;
	}

	public int getNumRows() {
		return mainTable.getRowCount();
	}

	public void setDetailTextField(JTextField newDetailTextField) {
		// The Enter listener moves to the new field.
		for (ActionListener l : detailTextField.getActionListeners()) {
			newDetailTextField.addActionListener(l);
		}
		detailTextField = newDetailTextField;
	}

	public JTextField getDetailTextField() {
		return detailTextField;
	}

	public void setColumnTitles(Vector newColumnTitles) {
		// Read before setupVectors runs, to tell how many table columns exist versus how many
		// titles are new.
		int oldNumColumns = numColumns;

		columnTitles = new String[newColumnTitles.size()];
		int i;
		for (i = 0; i < newColumnTitles.size(); i++) {
			columnTitles[i] = newColumnTitles.get(i).toString();
		}
		// The shared model reads its column count and names from this vector.
		columnTitleVector = newColumnTitles;
		// Rebuilds the vectors, which empties tableData, so the table loses all rows when titles
		// change.
		setupVectors();
		JTableHeader head = mainTable.getTableHeader();
		head.setReorderingAllowed(false);
		for (i = 0; i < newColumnTitles.size(); i++) {
			// Titles past the old count get a new TableColumn bound to model index i.
			if (i >= oldNumColumns) {
				mainTable.addColumn(new TableColumn(i));
			}
			head
				.getColumnModel()
				.getColumn(i)
				.setHeaderValue(newColumnTitles.get(i).toString());
		}
		// Removing at index i each time drops the trailing columns: going from 5 titles to 3
		// removes view column 3 twice.
		if (i < oldNumColumns) {
			for (int j = i; j < oldNumColumns; j++) {
				mainTable.removeColumn(head
					.getColumnModel()
					.getColumn(i));
			}
		}
	}

	public void changeColumnTitle(String newTitle, int index) {
		columnTitles[index] = newTitle;
		// Also renames the entry getActionColumnIndex and getColumnIndex look up, so renaming the
		// action column changes how the model stores that column.
		columnTitleVector.setElementAt(newTitle,
			index);
		JTableHeader head = mainTable.getTableHeader();
		head.getColumnModel()
			.getColumn(index)
			.setHeaderValue(newTitle);
		refreshTable();
	}

	public String[] getColumnTitles() {
		return columnTitles;
	}

	public void setActionColumn(String newActionColumn) {
		actionColumn = newActionColumn;
	}

	public String getActionColumn() {
		return actionColumn;
	}

	public static int getActionColumnIndex() {
		// Looked up on every call, so it follows changes to the titles or to actionColumn.
		return BaseBlotter.getColumnIndex(actionColumn);
	}

	public boolean isEnteringValues() {
		return enteringValues;
	}

	public void setMainTableBackground(Color newMainTableBackground) {
		// The colour is applied as the grid colour, which getGridColor returns.
		mainTableBackground = newMainTableBackground;
		mainTable.setGridColor(mainTableBackground);
	}

	public Color getGridColor() {
		return mainTableBackground;
	}

	public void setHeaderBackground(Color newHeaderBackground) {
		headerBackground = newHeaderBackground;
		mainTable.getTableHeader().setBackground(headerBackground);
	}

	public Color getHeaderBackground() {
		return headerBackground;
	}

	public void setHeaderForeground(Color newHeaderForeground) {
		headerForeground = newHeaderForeground;
		mainTable.getTableHeader().setForeground(headerForeground);
	}

	public Color getHeaderForeground() {
		return headerForeground;
	}

	public void setTableBackground(Color newTableBackground) {
		tableBackground = newTableBackground;
		mainTable.setBackground(tableBackground);
	}

	public Color getTableBackground() {
		return tableBackground;
	}

	public void setTableForeground(Color newTableForeground) {
		tableForeground = newTableForeground;
		mainTable.setForeground(tableForeground);
	}

	public Color getTableForeground() {
		return tableForeground;
	}

	public void setSelectionBackground(Color newSelectionBackground) {
		selectionBackground = newSelectionBackground;
		mainTable.setSelectionBackground(selectionBackground);
	}

	public Color getSelectionBackground() {
		return selectionBackground;
	}

	public void setEditingRow(int newEditingRow) {
		editingRow = newEditingRow;
	}

	public int getEditingRow() {
		return editingRow;
	}

	public int getEditingColumn() {
		return mainTable.getEditingColumn();
	}

	public void setInitialColumn(String newInitialColumn) {
		initialColumn = newInitialColumn;
	}

	public String getInitialColumn() {
		return initialColumn;
	}

	public int getInitialColumnIndex() {
		// Returns -1 when no title matches initialColumn.
		return BaseBlotter.getColumnIndex(initialColumn);
	}

	public void setTableFont(Font newTableFont) {
		tableFont = newTableFont;
		mainTable.setFont(tableFont);
	}

	public Font getTableFont() {
		return tableFont;
	}

	public void deleteTableRow(int row) {
		// Indexes the backing vector directly, so row is a model row index.
		tableData.remove(row);
		refreshTable();
	}

	// Copies the value of the selected cell into the detailTextField.
	private void setDetailTextField() {
		Object tmp = mainTable.getValueAt(mainTable.getSelectedRow(),
			mainTable.getSelectedColumn());
		if (tmp != null) {
			// Only Strings and Booleans are shown; for any other value, such as the action
			// column's JButton, the field keeps its previous text.
			if (tmp.getClass().getName().equals("java.lang.String")) {
				detailTextField.setText(tmp.toString());
			}
			else if (tmp.getClass().getName().equals("java.lang.Boolean")) {
				detailTextField.setText( ( (Boolean) tmp).toString());
			}
		}
		else {
			detailTextField.setText("");
		}
	}

}
