import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

// Each test opens the applet through its host and sends it the events a user makes.
public class gbf_util0_test {

	gbf_util0 a;

	// Each test, with its @Before and @After, runs on the event thread: no paint of AWT's own comes between its steps.
	@Rule public TestRule edt=(base,d) -> new Statement() {
		public void evaluate() throws Throwable {
			Throwable[] t={null};
			EventQueue.invokeAndWait(() -> {
				try {
					base.evaluate();
				} catch (Throwable e) {
					t[0]=e;
				}
			});
			if (t[0]!=null) throw t[0];
		}
	};

	@Before public void ouvre() throws Exception { a=gbf_viewer.lance(); }

	@After public void ferme() { ((Frame) a.getParent()).dispose(); }

	// One mouse event on the applet, then a paint, where the settings are applied.
	void souris(int id,int x,int y) {
		a.dispatchEvent(new MouseEvent(a,id,0,0,x,y,1,false));
		a.paint(a.getGraphics());
	}

	void clic(int x,int y) {
		souris(MouseEvent.MOUSE_PRESSED,x,y);
		souris(MouseEvent.MOUSE_RELEASED,x,y);
	}

	void bouton(Button b) {
		b.dispatchEvent(new ActionEvent(b,ActionEvent.ACTION_PERFORMED,b.getLabel()));
		a.paint(a.getGraphics());
	}

	void coche(Checkbox c) {
		c.setState(true);
		c.dispatchEvent(new ItemEvent(c,ItemEvent.ITEM_STATE_CHANGED,c,ItemEvent.SELECTED));
		a.paint(a.getGraphics());
	}

	int pixel(int x,int y) { return ((BufferedImage) a.ima).getRGB(x,y); }

	@Test public void demarre() {
		assertTrue(a.isShowing());
		// One press is handled once, also after the page is left and opened again.
		a.stop();
		a.start();
		assertEquals(1,a.getMouseListeners().length);
		assertEquals(1,a.getMouseMotionListeners().length);
		assertEquals(340,a.face_avt.getWidth(null));
		a.paint(a.getGraphics());
		assertEquals(100,a.f,0);
		assertEquals(2,a.boutS);
		assertEquals(5,a.Vmax,1e-9);
		assertEquals(1,a.calT[a.rgT],0);
		assertEquals(2,a.calU[a.rgU],0);
		// Crest of the red sine, a quarter period in: 5 V at 12.5 px/V.
		assertEquals(a.rouge.getRGB(),pixel(a.Xo+62,a.Yo+100-62));
	}

	@Test public void frequence() {
		clic(a.Xb[3]+7,a.Yb+7);
		assertEquals(1000,a.f,0);
		assertEquals(0.1,a.calT[a.rgT],0);
		assertEquals(250,a.Tec);
		// Knob at 144 of 270 snaps to the step at 150: 1.2 times the range.
		clic(a.Xc[0]+3,a.Yc[0]-18);
		assertEquals(150,a.res[0],1e-9);
		assertEquals(1200,a.f,0);
		assertEquals(208,a.Tec);
		clic(a.Xb[1]+7,a.Yb+7);
		assertEquals(120000,a.f,0);
		assertEquals(0.001,a.calT[a.rgT],0);
	}

	@Test public void forme() {
		for (int k=5;k<=7;k++) {
			clic(a.Xb[k]+7,a.Yb+7);
			assertEquals(k-5,a.boutS);
			assertEquals(a.rouge.getRGB(),pixel(a.Xb[k]+7,a.Yb+5));
		}
	}

	@Test public void amplitude() {
		souris(MouseEvent.MOUSE_PRESSED,a.Xc[3]-18,a.Yc[3]);
		assertEquals(45/27.0,a.Vmax,1e-6);
		souris(MouseEvent.MOUSE_DRAGGED,a.Xc[3]+18,a.Yc[3]);
		souris(MouseEvent.MOUSE_RELEASED,a.Xc[3]+18,a.Yc[3]);
		assertEquals(225/27.0,a.Vmax,1e-6);
	}

	@Test public void symetrie() {
		clic(a.Xc[1]+18,a.Yc[1]);
		assertEquals(0.5,a.rcy,0);
		clic(a.Xc[1]+5,a.Yc[1]);
		assertTrue(a.sym);
		clic(a.Xc[1]+18,a.Yc[1]);
		assertEquals(0.18+225/420.0,a.rcy,1e-6);
		clic(a.Xc[1]+5,a.Yc[1]);
		assertFalse(a.sym);
		assertEquals(0.5,a.rcy,0);
	}

	@Test public void offset() {
		clic(a.Xc[2]+18,a.Yc[2]);
		assertEquals(0,a.offset,0);
		clic(a.Xc[2]+5,a.Yc[2]);
		clic(a.Xc[2]+18,a.Yc[2]);
		assertEquals(225/27.0-5,a.offset,1e-6);
		// Orange marker left of the grid, at 3.3 V above the centre line.
		assertEquals(Color.orange.getRGB(),pixel(a.Xo-8,a.Yo+100-(int) (a.offset*12.5)));
		clic(a.Xc[2]+5,a.Yc[2]);
		assertEquals(0,a.offset,0);
	}

	@Test public void calibre() {
		clic(a.Xc[3]-18,a.Yc[3]);
		coche(a.choixU0);
		assertEquals(0.5,a.calU[a.rgU],0);
		coche(a.choixU5);
		assertEquals(5,a.calU[a.rgU],0);
		coche(a.choixU2);
		assertEquals(2,a.calU[a.rgU],0);
	}

	@Test public void raz() {
		clic(a.Xb[5]+7,a.Yb+7);
		clic(a.Xb[1]+7,a.Yb+7);
		clic(a.Xc[1]+5,a.Yc[1]);
		clic(a.Xc[3]-18,a.Yc[3]);
		coche(a.choixU0);
		clic(620,310);
		assertEquals(1000,a.f,0);
		assertEquals(2,a.boutS);
		assertEquals(5,a.Vmax,1e-9);
		assertEquals(2,a.calU[a.rgU],0);
		assertFalse(a.sym);
		bouton(a.chx);
		a.juste=true;	// as after a correct test
		clic(620,310);
		assertFalse(a.exo);
		assertEquals("Exercice",a.chx.getLabel());
		assertFalse(a.tst.isVisible());
		// A new exercise starts unfinished.
		bouton(a.chx);
		bouton(a.chx);
		assertEquals("Cet essai n'est pas terminé",a.reponse.getText());
	}

	@Test public void exercice() {
		bouton(a.chx);
		assertTrue(a.exo);
		assertEquals("Essai n° 1",a.chx.getLabel());
		assertEquals(250,a.Tx);
		bouton(a.tst);
		assertEquals("Les deux courbes ne se superposent pas",a.reponse.getText());
		// Exercise 1 is a 3 V triangle: with the shape right, the amplitude is the first mismatch.
		clic(a.Xb[6]+7,a.Yb+7);
		bouton(a.aid);
		assertEquals(" Erreur sur la valeur de l'amplitude",a.reponse.getText());
		clic(a.Xc[3]-15,a.Yc[3]-11);
		bouton(a.tst);
		assertEquals("Le réglage est correct. Cliquer sur \"Essai ..\"",a.reponse.getText());
		assertEquals("Essai n° 2",a.chx.getLabel());
		bouton(a.chx);
		assertEquals(2,a.no_ess);
		bouton(a.chx);
		assertEquals("Cet essai n'est pas terminé",a.reponse.getText());
		assertEquals(2,a.no_ess);
	}

	@Test public void exercice_10_puis_1() {
		bouton(a.chx);
		a.no_ess=10;
		a.juste=true;
		bouton(a.chx);
		assertEquals(1,a.no_ess);
	}

	@Test public void bouton_angle() {
		double[][] cas={{90,135},{-100,270},{240,0}};
		for (double[] c : cas) {
			a.alpha0[3]=c[0];
			a.conv(3);
			assertEquals(c[1],a.res[3],1e-9);
		}
		a.sym=true;
		a.alpha0[1]=-140;
		a.calc_val(1);
		assertEquals(0.2,a.rcy,0);
		a.alpha0[1]=-40;
		a.calc_val(1);
		assertEquals(0.8,a.rcy,0);
		// Dragged below the knob, it stops and no longer follows until the next press.
		souris(MouseEvent.MOUSE_PRESSED,a.Xc[3]-18,a.Yc[3]);
		souris(MouseEvent.MOUSE_DRAGGED,a.Xc[3],a.Yc[3]+18);
		souris(MouseEvent.MOUSE_DRAGGED,a.Xc[3]+18,a.Yc[3]);
		assertEquals(45/27.0,a.Vmax,1e-6);
	}

	@Test public void calibres_auto() {
		a.f=10;
		a.choix_calT();
		assertEquals(5,a.calT[a.rgT],0);
		a.valC=0;
		a.Vmax=2;
		a.offset=-1;
		a.choix_calU();
		assertEquals(1,a.calU[a.rgU],0);
		a.Vmax=20;
		a.offset=5;
		a.choix_calU();
		assertEquals(5,a.calU[a.rgU],0);
		a.exo=true;
		a.Vmax=1;
		a.choix_calU();
		assertEquals(2,a.calU[a.rgU],0);
		assertEquals(12.5,a.calV,0);
	}

	@Test public void arrondi() {
		assertEquals("0.05",a.arrondi(0.05,2,0));
		assertEquals("12,5",a.arrondi(12.5,1,1));
		assertEquals("- 0,05",a.arrondi(-0.05,2,0));
	}
}
