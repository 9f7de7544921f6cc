/*
 * Shows a ClipListModel in a Swing list, drawing each clip's name and poster icon, with a status
 * line below for the list's description or a message. Every model event posts a refresh to the
 * event thread, which reloads the rows and copies the model's selection into the list. User
 * selection flows the other way, copied index by index into the model. The updating flag keeps the
 * two directions apart, so a refresh's own selection changes are not written back to the model.
 */
package telvabex.catdv;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telvabex.catdv.model.Clip;
import telvabex.catdv.model.ClipListEvent;
import telvabex.catdv.model.ClipListListener;
import telvabex.catdv.model.ClipListModel;

//==============================================================================================
// The main window: the clips of a ClipList, each with its thumbnail, and a status line.
class MainWindow extends JFrame implements ClipListListener
{
	private ClipListModel clips;
	private Model model = new Model();
	private JList list = new JList( model );
	private JLabel status = new JLabel( " " );
	/**
	 * True only while refresh rebuilds the list selection; the selection listener ignores events
	 * during that time.
	 */
	private boolean updating;

	private class Model extends AbstractListModel
	{
		public int getSize()
		{
			// Size and elements are always read live from clips, so the rows follow the model as
			// soon as refresh announces a change.
			return clips.size();
		}

		public Object getElementAt( int i )
		{
			return clips.get( i );
		}

		void refresh()
		{
			// Integer.MAX_VALUE as the end marks every row as changed without knowing the old
			// size, e.g. after a deletion shrinks the list.
			fireContentsChanged( this, 0, Integer.MAX_VALUE );
		}
	}

	MainWindow( ClipListModel clips )
	{
		super( "Clips" );
		this.clips = clips;
		list.setCellRenderer( new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent( JList l, Object value, int index, boolean selected, boolean focus )
			{
				Clip clip = (Clip)value;
				// The clip's name, not the clip, is passed to the default renderer, so the text is
				// the name. A null icon from getIcon shows no picture.
				super.getListCellRendererComponent( l, clip.getName(), index, selected, focus );
				setIcon( clip.getPoster().getIcon() );
				return this;
			}
		});
		list.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// Ignores events while the user is still dragging, and events caused by refresh
				// itself.
				if( updating || e.getValueIsAdjusting() )
					return;
				// Copies the whole selection, one index at a time, so model and list agree on
				// every row, selected or not.
				for( int i = 0; i < MainWindow.this.clips.size(); i++ )
					MainWindow.this.clips.setSelected( i, i, list.isSelectedIndex( i ) );
				showStatus( null );
			}
		});
		// The listener is registered before the window is shown, so no model change is missed.
		clips.addListener( this );
		getContentPane().add( new JScrollPane( list ), BorderLayout.CENTER );
		getContentPane().add( status, BorderLayout.SOUTH );
		// Closing the main window ends the program.
		setDefaultCloseOperation( EXIT_ON_CLOSE );
		setSize( 480, 400 );
		showStatus( null );
	}

//---------------------------------------------------------------------------
	// Shows a status message, or the list's description for null.
	void showStatus( String text )
	{
		status.setText( text != null ? text : clips.getDescription() );
	}

//---------------------------------------------------------------------------
	// Shows the list and its selection again.
	private void refresh()
	{
		// Listener calls can arrive off the event thread, e.g. from App.run's thumbnail loop, so
		// the Swing work is posted to the event thread.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				updating = true;
				model.refresh();
				// Clearing first and then adding each selected index makes the list match the
				// model exactly, dropping any stale selection.
				list.clearSelection();
				for( int i = 0; i < clips.size(); i++ )
				{
					if( clips.isSelected( i ) )
						list.addSelectionInterval( i, i );
				}
				updating = false;
				showStatus( null );
			}
		});
	}

	/**
	 * All four events need the same full refresh.
	 */
	public void listChanged( ClipListEvent ev )
	{
		refresh();
	}

	public void groupingChanged( ClipListEvent ev )
	{
		refresh();
	}

	public void structureChanged( ClipListEvent ev )
	{
		refresh();
	}

	public void itemChanged( ClipListEvent ev )
	{
		refresh();
	}
}
