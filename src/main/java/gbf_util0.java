/*
 * A function-generator front panel and oscilloscope screen, drawn as an applet that users operate
 * with the mouse. Mouse presses and drags turn four knobs (frequency, symmetry, offset, amplitude)
 * and press push buttons; the listeners only update shared fields and call repaint. Each repaint
 * then rebuilds the whole picture into an offscreen image in a fixed order (fond, courbes0,
 * courbes2) and copies it to the screen. Knob angles are turned into 0–270 degree positions in
 * res, and these positions give the signal values and the calibres used for the trace. In exercise
 * mode a target trace taken from fixed tables is drawn in blue, and the Test and Aide buttons
 * compare the current settings with it within set tolerances.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class gbf_util0 extends Applet implements Runnable {
	
	/**
	 * Defaults only; init replaces both with the applet's real size, which sizes the offscreen
	 * image and the centred footer text.
	 */
	int width=665;
	int height=335;
	
	int Xo=30;					int Yo=15;					// Coins sup. gauche du graphe
	int Xim=309;				int Yim=15;					// Coins sup. gauche de l'image gbf0.gif
	int cXf=453;				int cYf=70;					// Coins sup. gauche du cadre des paramètres
	int pas=25;													// Pas principal du quadrillage
	double f;														// Fréquence
	double T;														// Période
	double rcy=0.5;											// Rapport cyclique
	double offset=0.0;									// Offset
	double Vmax;												// Amplitude (Vmax)
	/**
	 * Time calibres in ms per division, sorted ascending; choix_calT takes the first one large
	 * enough.
	 */
	double[] calT={0.001,0.002,0.005,0.01,0.02,0.05,0.1,0.2,0.5,1,2,5};
	/**
	 * Volt-per-division calibres indexed by rgU; calV is then 25/calU[rgU] pixels per volt.
	 */
	double[] calU={0.2,0.5,1.0,2,5};
	int rgU=3;
	double calV;												// Pixels par volt
	/**
	 * Vertical calibre mode set by the checkboxes: 0 for automatic, 2 or 5 to force that V/div.
	 */
	double valC=2;
	
	/**
	 * Index of the knob being turned, drawn in red; 10 matches no knob, so all are drawn in blue.
	 */
	int	regl=10;												// Bouton de réglage courant
	int rgT;														// Rang du calibre en temps
	/**
	 * Length of one signal period in pixels on the 250-pixel-wide screen.
	 */
	int Tec;														// Période échantillonnée
	int Tx;															// Période de l'exo. en cours
	int boutSx;													// Signal de l'exo. en cours
	double Vx;													// Amplitude de l'exo. en cours
	double rcx;													// Rapport cy. de l'exo. en cours
	double offx;												// Offset de l'exo. en cours
	int no_ess=0;												// N° essai de l'exercice
	
	/**
	 * Per-knob dot positions (X, Y), knob centres (Xc, Yc) and reg flags telling whether a knob
	 * still follows the mouse.
	 */
	int[] X={0,0,0,0};
	int[] Y={0,0,0,0};
	int[] Xc={373,441,512,580};
	int[] Yc={108,108,108,108};
	int[] reg={1,1,1,1};
	
	/**
	 * Indices 1–4 are the frequency-range buttons and 5–7 the waveform buttons, all 14 pixels wide
	 * at height Yb.
	 */
	int[] Xb={0,449,478,506,535,565,593,622};	// Abscisses des boutons poussoirs
	int Yb=45;
	int boutF=1;
	int boutS=2;
	
	/**
	 * Set by a click at the centre of the symmetry or offset knob, then used and cleared by
	 * courbes0 to toggle sym or offs.
	 */
	int tire_B1=0, tire_B2=0;
	
	double pi=3.141592653589793;
	/**
	 * alpha holds the raw mouse angle, alpha0 the last accepted knob angle, and res the knob
	 * position from 0 to 270 degrees.
	 */
	double[] alpha={105,90,90,90,0};		// Angles des boutons (curseurs)
	double[] alpha0={105,90,90,90,0};
	double[] res={0,0,0,0,0};
	boolean sym=false;
	boolean offs=false;
	boolean exo=false;
	boolean juste=false;
  
	int i;
	int sX,sY;
  Color
		bleu= new Color(10,73,136),
		noir= new Color(39,39,39),
		gris= new Color(220,220,220),
		rouge= new Color(204,0,0),
		orange= new Color(248,148,0),
		BG= new Color(241,237,230);
		
	CheckboxGroup choixU;
	Checkbox choixU0,choixU2,choixU5;
	Label reponse;
	Button chx, tst, aid, chx_exo;
	
	Image ima,face_avt;
	Font fSS0,fSS1,fSS2,fSS3;
	Graphics g,h;
	FontMetrics fm; 
  
  public void init() {
		width = getSize().width;
		height = getSize().height;
		
/* Image */
		MediaTracker tracker = new MediaTracker(this); 
		face_avt = getImage(getCodeBase(),"gbf0.gif");
		tracker.addImage(face_avt,0);
		try {tracker.waitForAll();} catch (InterruptedException e ) {}
		fSS0= new Font("Helvetica", Font.PLAIN , 12);
		fSS1= new Font("Helvetica", Font.BOLD , 12);
		g=getGraphics();
		ima=createImage(width,height);
		h=ima.getGraphics();
		// With no layout manager, add_comp places every component at fixed pixel bounds.
		setLayout(null);
		addMouseListener(new MHandler());
		addMouseMotionListener(new MMHandler());
	}
	
	/**
	 * Creates the components on each start; stop removes them all, so they are not added twice.
	 */
	public void start() {	
/* Boutons et labels */
		reponse= new Label("",Label.CENTER);
		reponse.setForeground(Color.white);
		add_comp(reponse,fSS0,bleu,Xo,276,250,20);
		if (!exo) reponse.setVisible(false);
		chx=new Button("Exercice ");
		chx.setForeground(rouge);
		add_comp(chx,fSS0,Color.lightGray,Xo,250,84,25);
		tst=new Button("Test");
		tst.setForeground(rouge);
		add_comp(tst,fSS0,Color.lightGray,Xo+84,250,83,25);
		aid=new Button("Aide");
		aid.setForeground(rouge);
		add_comp(aid,fSS0,Color.lightGray,Xo+167,250,83,25);
		tst.setVisible(false);
		aid.setVisible(false);
		
		BListener blistener = new BListener();
		chx.addActionListener(blistener);
		tst.addActionListener(blistener);
		aid.addActionListener(blistener);
				
/* Choix calibres verticaux */
		choixU=new CheckboxGroup();
		choixU0= new Checkbox("Calibre tension automatique", false,choixU);
		choixU0.addItemListener(new BoxListener());
		choixU0.setForeground(bleu);
		add_comp(choixU0,fSS0,BG,435,170,220,20);
		choixU5= new Checkbox("Calibre tension maintenu à 5 V", false,choixU);
		choixU5.addItemListener(new BoxListener());
		choixU5.setForeground(bleu);
		add_comp(choixU5,fSS0,BG,435,190,220,20);
		choixU2= new Checkbox("Calibre tension maintenu à 2 V", true,choixU);
		choixU2.addItemListener(new BoxListener());
		choixU2.setForeground(bleu);
		add_comp(choixU2,fSS0,BG,435,210,220,20);
	}
	
	public void stop() {
		removeAll();
	}
	
	public void run() { 
 	}
 
 	void fond() { 						// Quadrillage + pointillés
		h.setColor(bleu);
		h.fillRect(0,0,width,height);
		h.setColor(BG);
		h.fillRect(2,2,width-4,height-4);
		h.draw3DRect(10,10,width-20,height-20,false);
		
		// White plot area with a double border; the loops then draw the major grid and 5-pixel
		// ticks along both central axes.
		h.setColor(Color.white);
		h.fillRect(Xo-2,Yo-2,10*pas+4,8*pas+4);
		h.setColor(bleu);
		h.drawRect(Xo-2,Yo-2,10*pas+4,8*pas+4);
		h.drawRect(Xo,Yo,10*pas,8*pas);
		
		for(i=1;i<=7;i++) h.drawLine(Xo,Yo+i*pas,Xo+10*pas,Yo+i*pas);
		for(i=1;i<=9;i++) h.drawLine(Xo+i*pas,Yo,Xo+i*pas,Yo+8*pas);
		int pas0=pas/5;
		for(i=1;i<40;i++) h.drawLine(Xo+5*pas-2,Yo+pas0*i,Xo+5*pas+2,Yo+pas0*i);
		for(i=1;i<50;i++) h.drawLine(Xo+pas0*i,Yo-2+4*pas,Xo+pas0*i,Yo+2+4*pas);
		pointill(Xo,Yo+(int)(1.5*pas),Xo+10*pas,Yo+(int)(1.5*pas),4,bleu,0);
		pointill(Xo,Yo+(int)(6.5*pas),Xo+10*pas,Yo+(int)(6.5*pas),4,bleu,0);
		
/* Traits + labels */
		h.drawImage(face_avt,Xim,Yim,this);
		// In exercise mode two thick red lines point at the frequency knob.
		if (exo) { h.setColor(rouge);
			traitEpais(h,362,80,Xc[0],Yc[0]);
			traitEpais(h,398,94,Xc[0],Yc[0]);
		}
		
		h.setFont(fSS0);
		if (!exo) {
			h.drawString("Actuellement, tous les réglagles sont possibles. Observez",290,254);
			h.drawString("notamment l'influence des boutons \"OFFSET\" et \"SYMETRY\" ",290,274);
			
			h.setColor(gris);
			h.fill3DRect(Xo-3,248,256,50,true);
			
		} else {
			h.drawString("Seule la plage de fréquence \"1K\" est active. ",290,254);
			h.drawString("Les fréquences sont comprises entre 1 et 1,5 kHz.",290,274);
			h.drawString("Le seul calibre tension disponible pour l'oscilloscope est 2 V/div.",290,294);
		}
	}
 
 
/* Valeurs et labels des boutons */
	void calc_val(int j) {
		// Converts knob j and then derives every value from res, so the other entries must already
		// be current. Example: res[2]=135 gives 135/27-5 = 0 V offset, and res[1]=270 gives 0.823,
		// clamped to 0.8.
		conv(j);
		f=20+res[0]/15;
		rcy=0.18+res[1]/420;
		if (rcy<0.2) rcy=0.2;
		if (rcy>0.8) rcy=0.8;
		if (!sym) rcy=0.5;
		offset=res[2]/27-5;
		if (!offs) offset=0;
		Vmax=res[3]/27;
	}
	
	/**
	 * cal is 10·10^boutF, which gives 100 Hz to 100 kHz. The knob position snaps to steps of 15
	 * degrees, and f becomes cal·ff0/10 with ff0 from 2 to 20. Example: res[0]=120 with boutF=2
	 * gives f0=1.0, ff0=10, f=1000, shown as "1.00" kHz.
	 */
	void aff_f() {
		double cal=10*Math.pow(10,boutF);
		double f0 = 0.2+res[0]/150;
		double ff0=Math.round(10*f0);
		res[0]=15*(ff0-2);
		f0 = 0.2+res[0]/150;
		ff0=Math.round(10*f0);
		f=cal*ff0/10;
		int ff=(int)f;
		int fff=(int)(f/1000);
		fSS2= new Font("Helvetica", Font.BOLD , 32);
		h.setFont(fSS2);
		h.setColor(bleu);
		String sf=String.valueOf(ff);
		if (boutF==4) {
			if (fff<100) sf="0".concat(String.valueOf(fff));
			else sf=String.valueOf(fff);
		}
		if (boutF==3) {
			if (fff<10) sf=arrondi((f/1000),2,0);
			else sf=arrondi((f/1000),1,0);
		}
		if (boutF==2)
			if (f>=1000) sf=arrondi((f/1000),2,0);
		if (boutF==1) {
			if (f>=100) sf=String.valueOf(ff);
			else sf="0".concat(String.valueOf(ff));
		}
		if (f<1000) h.drawString(sf,350,62);
		else h.drawString(sf,335,62);
		
		fSS3= new Font("Helvetica", Font.BOLD , 18);
		h.setFont(fSS3);
		if (f>=1000)h.drawString("kHz",403,62);
		else h.drawString("Hz",413,62);
		h.setFont(fSS0);
	}
	
	/**
	 * Drawing order matters: knob dots and frequency first, then the calibres that the traces rely
	 * on, then the blue target and the red user trace. The sym and offs toggles are applied after
	 * the curve is drawn, so the curve reflects them on the next repaint.
	 */
	void courbes0() {
		calc_val(1);
		calc_val(2);
		
		pose_rep(0);
		pose_rep(3);
		if (sym) pose_rep(1);
		if (offs) pose_rep(2);
		
		aff_f();
		choix_calT();
		choix_calU();
		
		if (exo) { 
			h.setColor(bleu);
			courbesX(); 
		} 
		h.setColor(rouge);
		constr_courb(boutS,Tec,Vmax,offset,rcy);
		
		if (tire_B1==1) {
			tire_B1=0;
			if (!sym) sym=true;
			else sym=false;
			rcy=0.5;
		}
		if (tire_B2==1) {
			tire_B2=0;
			if (!offs) offs=true;
			else offs=false;
			offset=0;
		}
		if (sym) {
			h.setColor(rouge);
			h.fillOval(Xc[1]-16,Yc[1]-16,32,32);
		}
		if (offs) {
			h.setColor(rouge);
			h.fillOval(Xc[2]-16,Yc[2]-16,32,32);
		}
		h.setColor(rouge);
		h.fillRect(Xb[5-boutF],Yb,14,11);
	}
	
	/**
	 * Takes the first calibre that keeps the largest excursion within four divisions above or
	 * below the centre; the loop ends on the last index if none fits. Example: Vmax=5 with no
	 * offset gives 5/2 = 2.5 ≤ 4, so 2 V/div. A fixed mode or exercise mode then overrides this
	 * choice.
	 */
	void choix_calU() {
		rgU=0;
		double Ymax=Math.max(Math.abs(Vmax+offset), Math.abs(-Vmax+offset));
		for (i=0;i< calU.length ;i++) {
			rgU=i;
			if((Ymax/calU[rgU])<=4) break;
		}
		if (valC==5) rgU=4;
		if (valC==2) rgU=3;
		if (exo) rgU=3;
		calV=25/calU[rgU];
		if (exo) calV=12.5;
	}
			
	/**
	 * T is in ms, and the first calibre of at least T/10 keeps one period within the 10 divisions.
	 * Example: f=1000 gives T=1 ms, calibre 0.1 and Tec = 1·25/0.1 = 250 pixels.
	 */
	void choix_calT() {
		T=1000/f;
		rgT=0;
		for (i=0;i< calT.length ;i++) {
			rgT=i;
			if(calT[rgT]>=(100/f)) break;
		}
		Tec=(int)(T*25/calT[rgT]);
	}
	
	/**
	 * Maps the angle to a 0–270 position: an angle of 105 gives (180-60) = 120, and 90 gives 135,
	 * the knob's middle.
	 */
	void conv(int j){
		res[j]=(alpha0[j]-45)%360;
		res[j]=(180-res[j])%360;
		if (res[j]>270) res[j]=270;
		if (res[j]<0) res[j]=0;
	}

/* Tracé de la courbe */
	void constr_courb(int bS,int Tc,double Vm,double of,double rc) {
		// Fills one period with a sine-like shape whose rising and falling parts split as rc to
		// 1-rc; with rc=0.5 every branch reduces to sin(2πi/Tc).
		if (exo) calV=12.5;
		double[] Ye0=new double[252];
		int[] Ye= new int[252];
		for (i=0;i<=Tc;i++) {
			if (i<(rc*Tc/2))
				Ye0[i]=Math.sin(2*pi*i/(2*rc*Tc)); 
			if ((i>=(rc*Tc/2))&&(i<(Tc*(1-rc/2))))
				Ye0[i]=Math.cos(2*pi*(i-Tc*(rc/2))/(2*Tc*(1-rc))); 
			if (i>=Tc*(1-rc/2)) 
				Ye0[i]=-Math.cos(2*pi*(i-Tc*(1-rc/2))/(2*rc*Tc));
		}
		// The waveform button that matches boutS is filled red while the trace is built.
		if (bS==2) {														// Sinusoïdal
			if (bS==boutS) h.fillRect(Xb[7],Yb,14,11);
			for(i=0;i<251;i++) Ye[i]=(int)((of+Vm*Ye0[i])*calV);
		}
		if (bS==1) {														// Triangulaire
			if (bS==boutS) h.fillRect(Xb[6],Yb,13,11);
			for(i=0;i<=Tc;i++){
				// Since asin of the distorted sine is linear in i, this gives a triangle with the
				// same rise/fall split, scaled to ±Vm.
				Ye[i]=(int)(( of+2*Vm*Math.asin(Ye0[i])/pi)*calV);
			}
		}
		if (bS==0) {														// Carré
			if (bS==boutS) h.fillRect(Xb[5],Yb,13,11);
			for(i=0;i<Tc;i++)
				if (i<=(rc*Tc)) Ye[i]=(int)(( of+Vm)*calV);
				else Ye[i]=(int)(( of-Vm)*calV);
		}
		// Copies the first period forward so the trace repeats over the full width whenever Tc
		// fits on screen.
		for(i=Tc;i<251;i++) if (Tc<=250) Ye[i]=Ye[i-Tc];
		for(i=0;i<250;i++) if (Ye[i]>50&&rgU==6) Ye[i]=50;
		for(i=0;i<250;i++) if (Ye[i]<-50&&rgU==6) Ye[i]=-50;
		for(i=0;i<250;i++) {
			if (Ye[i]>50&&rgU==6) Ye[i]=50;
			if (Ye[i]<-50&&rgU==6) Ye[i]=-50;
			// Only samples within ±100 pixels, the height of the grid, are drawn; square-wave
			// steps are drawn as two vertical lines so the edges stay upright.
			if ((Ye[i]>=-100)&&(Ye[i]<=100)) {
				if (bS!=0) traitEpais(h,Xo+i,(Yo+100-Ye[i]),Xo+i+1,(Yo+100-Ye[i+1]));
				else {
					if (Ye[i]==Ye[i+1]) traitEpais(h,Xo+i,(Yo+100-Ye[i]),Xo+i+1,(Yo+100-Ye[i+1]));
					else {
						traitEpais(h,Xo+i,(Yo+100-Ye[i]),Xo+i,(Yo+100-Ye[i+1]));
						traitEpais(h,Xo+i+1,(Yo+100-Ye[i]),Xo+i+1,(Yo+100-Ye[i+1]));
					}
				}
			}
		}
		
		h.setFont(fSS1);
		fm= getFontMetrics(fSS1);
		String txt1=arrondi(calT[rgT],3,1).concat(" ms/div");
		String txt2=arrondi(calU[rgU],1,1).concat(" V/div");
		h.setColor(gris);
		h.fillRect(Xo+15,220,100,22);
		h.fillRect(Xo+140,220,100,22);
		
		h.setColor(bleu);
		h.drawRect(Xo+15,220,100,22);
		h.drawRect(Xo+140,220,100,22);
		// Centres each calibre label inside its 100-pixel box.
		int xloc1= (100-fm.stringWidth(txt1))/2;
		int xloc2= (100-fm.stringWidth(txt2))/2;
		h.setColor(rouge);
		h.drawString(txt1,Xo+15+xloc1,235);
		h.drawString(txt2,Xo+140+xloc2,235);
		
		h.setFont(fSS0);
		fm= getFontMetrics(fSS0);
		String txt="Pour activer / désactiver les boutons SYMETRY et OFFSET, cliquez au centre de ces boutons.";
    int xloc= (width-60-fm.stringWidth(txt))/2;
    h.setColor(bleu);
    h.drawString(txt,30+xloc,315);
	}
	
	void courbes2() {
		// The offset is shown as an orange dashed line with a triangle marker at the pixel height
		// offset·calV above the zero line.
		int Y_Off=(int)(offset*calV);
		
		h.setColor(bleu);
		h.setFont(fSS1);
		h.drawString("Amplitude : ".concat(arrondi(Vmax,1,1)).concat(" V"),310,185);
		h.drawString("Rapp. cycl. : ".concat(arrondi(rcy,2,1)),310,225);
		h.setColor(orange);
		h.drawString("Offset : ".concat(arrondi(offset,1,1)).concat(" V"),310,205);
		pointill(Xo,Yo+100-(int)(offset*calV),Xo+250,Yo+100-(int)(offset*calV),5,Color.orange,1);
		int[] Xp=new int[]{Xo-15,Xo-15,Xo-5};
		int[] Yp=new int[]{Yo+100-Y_Off+7,Yo+100-Y_Off-7,Yo+100-Y_Off};
		h.fillPolygon(Xp,Yp,3);
		
		// The RAZ box uses the same bounds as the mouse handler's hit test, which calls raz.
		h.setColor(gris);
		h.fillRect(610,300,40,20);
		h.setColor(bleu);
		h.drawRoundRect(610,300,40,20,8,8);
		h.setFont(fSS1);
		fm= getFontMetrics(fSS1);
		
		String txt="RAZ";
    int xloc= (40-fm.stringWidth(txt))/2;
    h.setColor(bleu);
    h.drawString(txt,610+xloc,315);
	}
	
	/**
	 * Forces the 1 kHz range and 2 V/div, then picks the target shape, period in pixels,
	 * amplitude, offset and duty cycle from the tables at index no_ess.
	 */
	void courbesX() {
		boutF=2;
		choixU.setSelectedCheckbox(choixU2);
		boutF=2;rgU=3;calV=12.5;
		int[] form=new int[]{0,1,2,0,2,1,2,0,1,2,0,1};
		int[] per=new int[]{0,250,250,250,227,250,192,178,208,250,167,178};
		double[] ampl=new double[]{0.0,3.0,4.0,5.0,4.0,3.0,2.0,6.0,3.0,4.0,5.0,8.0};
		double[] off=new double[]{0,0,2,2,-3,3,-2.5,1,-4,2.5,-2.0};
		double[] alf=new double[]{0,0.5,0.5,0.7,0.5,0.6,0.3,0.5,0.4,0.8,0.3,0.75};
		
		boutSx=form[no_ess];
		Tx=per[no_ess];
		Vx=ampl[no_ess];
		offx=off[no_ess];
		rcx=alf[no_ess];
		
		h.setColor(bleu);
		constr_courb(boutSx,Tx,Vx,offx,rcx);
	}
	
	/**
	 * Inclusive tolerance test: true when a lies within d of ax.
	 */
	boolean compareI(int a,int ax,int d) {
		return (a>=ax-d)&&(a<=ax+d);
	}
	
	boolean compareD(double a,double ax,double d) {
		return (a>=ax-d)&&(a<=ax+d);
	}
	
	/**
	 * Reports only the first mismatch, checked in order: shape, offset ±0.3 V, amplitude ±0.3 V,
	 * period ±10 pixels, duty cycle ±0.2.
	 */
	void affiche() {
		if (boutSx!=boutS) reponse.setText(" Erreur sur la forme du signal");
		else
		if (!compareD(offset,offx,0.3)) reponse.setText(" Erreur sur la valeur de l'offset");
		else
		if (!compareD(Vmax,Vx,0.3)) reponse.setText(" Erreur sur la valeur de l'amplitude");
		else
		if (!compareI(Tec,Tx,10)) reponse.setText(" Erreur sur la valeur de la fréquence");
		else
		if (!compareD(rcy,rcx,0.2)) reponse.setText(" Erreur sur la valeur du rapport cyclique");
		else {
			juste=true;
			reponse.setText("Le réglage est correct");
		}
	}	
	
	/**
	 * Uses the same tolerances as affiche and sets juste only when all five checks pass.
	 */
	void verif() {
		if ((boutSx==boutS)&&(compareD(offset,offx,0.3)&&compareD(Vmax,Vx,0.3)
		&&compareI(Tec,Tx,10)&&compareD(rcy,rcx,0.2))) {
			juste=true;
			reponse.setText("Le réglage est correct");
		}
		else {
			juste=false;
			reponse.setText("Utilisez l'aide");
		}
		reponse.setText(" Erreur sur le signal");
	}
	
	/**
	 * Resets the generator values and knob angles but keeps the exercise state and the trial
	 * number.
	 */
	void raz0() {
		boutS=2;rcy=0.5;offset=0;Vmax=5;valC=2;sym=false;offs=false;
		f=100.0;
		pos_init();
	}
		
	/**
	 * Full reset: also leaves exercise mode, restores the 2 V/div choice and hides the exercise
	 * controls.
	 */
	void raz() {
		boutS=2;rcy=0.5;offset=0;Vmax=5;valC=2;sym=false;offs=false;
		f=100.0;
		exo=false;
		juste=false;
		boutF=2;boutS=2;
		no_ess=0;
		choixU.setSelectedCheckbox(choixU2);
		chx.setLabel("Exercice");
		tst.setVisible(false);
		aid.setVisible(false);
		reponse.setVisible(false);
		pos_init();
	}
	
	public void calc_alpha(int j) {
		// The y difference is negated because screen y grows downward, so the angle is measured
		// counter-clockwise from the right.
		alpha[j]=Math.atan2(-sY+Yc[j],sX-Xc[j])*180/pi;
    // Angles between -45 and -135 fall in the dial's lower gap: the knob stops following the mouse
    // until the next press, and alpha0 keeps its last valid angle.
    if ((alpha[j]<-45)&&(alpha[j]>-135)) reg[j]=0;
    else alpha0[j]=alpha[j];
		// The indicator dot sits 20 pixels from the knob centre along alpha0.
		X[j]=(int)(Xc[j]+20*Math.cos(alpha0[j]*pi/180));
		Y[j]=(int)(Yc[j]-20*Math.sin(alpha0[j]*pi/180));
		if (regl==j) h.setColor(rouge);
		else h.setColor(bleu);
		h.fillOval(X[j]-4,Y[j]-4,8,8);
		calc_val(j);
	}
	
	/**
	 * Converts the current values back into knob positions and angles; the constructor calls it
	 * before any graphics exist, so it only sets fields.
	 */
	void pos_init() {						// Angles et curseurs
		res[0]=1.5*(f-20);
		res[1]=rcy*270;
		res[2]=135+offset*27;
		res[3]=Vmax*27;
		
		for(i=0;i<4;i++) {
			alpha0[i]=res[i]-45;
			alpha0[i]=(180-alpha0[i])%360;
			
			X[i]=(int)(Xc[i]+20*Math.cos(alpha0[i]*pi/180));
			Y[i]=(int)(Yc[i]-20*Math.sin(alpha0[i]*pi/180));
		}
	}
	
	void pose_rep(int j) {
		// Recomputes the dot from alpha0 only when the knob is active; otherwise it keeps its last
		// drawn position.
		if (reg[j]==1) {
			X[j]=(int)(Xc[j]+20*Math.cos(alpha0[j]*pi/180));
			Y[j]=(int)(Yc[j]-20*Math.sin(alpha0[j]*pi/180));
		}
		if (regl==j) h.setColor(rouge);
		else h.setColor(bleu);
		h.fillOval(X[j]-4,Y[j]-4,8,8);
	}
	
	/**
	 * True when the press lies strictly inside the ring from dmin to dmin+dif pixels around (cX,
	 * cY).
	 */
	public boolean select_R(int cX, int cY, double dmin, double dif) {
		int dX=sX-cX;int dY=sY-cY;
		double d=Math.sqrt(dX*dX+dY*dY);
		return (d>dmin) && (d<(dmin+dif));
	}
  
	public boolean select_X(int x, int y, int larg, int haut) {
		return new Rectangle(x,y,larg,haut).contains(sX,sY);
	}
	
	/**
	 * Applies bounds, font and background before adding, because the null layout never sizes
	 * components.
	 */
	void add_comp(Component component,Font ff,Color color,int x,int y,int larg,int haut) {
		component.setBounds(x,y,larg,haut);
		component.setFont(ff);
		component.setBackground(color);
		add(component);
	}
	
	/**
	 * Splits the line into segments about dp pixels long and draws every other one; lines shorter
	 * than dp draw nothing, and ch>0 adds a second row one pixel lower.
	 */
	void pointill(int xi,int yi,int xf,int yf,int dp,Color col,int ch){
		double dx=xf-xi;double dy=yf-yi;
		double k=Math.sqrt(dx*dx+dy*dy);
		int n=(int) (k/dp);
		h.setColor(col);
		for (int i=0; i<n;i=i+2) {
			h.drawLine(((int) (xi+i*dx/n)),((int) (yi+i*dy/n)),((int) (xi+(i+1)*dx/n)),((int) (yi+(i+1)*dy/n)));
			if (ch>0) h.drawLine(((int) (xi+i*dx/n)),((int) (yi+1+i*dy/n)),((int) (xi+(i+1)*dx/n)),((int) (yi+1+(i+1)*dy/n)));
		}
	}
	
	
	String arrondi(double d,int p,int pt) {				// Chaîne arrondi à p chiffres après la virgule ou un autre caractère
		// Example: arrondi(0.05,3,1) rounds to 50, pads to "050" and gives "0,050"; negative
		// values get a "- " prefix and always a comma.
		int d01= Math.abs((int) Math.round(d*Math.pow(10,p)));
		String s1=String.valueOf(d01);
		int d1=s1.length();
		while (d1<p) {s1="0".concat(s1);d1=s1.length();}
		String s= s1.substring(0,d1-p);
		if (d1-p==0) s="0";
		String s2= s1.substring(d1-p,d1);
		if (d>=0) {
			if (pt==0) s=s.concat(".".concat(s2));
			else s=s.concat(",".concat(s2));
		}
		if (d<0) s=String.valueOf(new StringBuffer("- ").append(s).append(",").append(s2));
		return s;
	}
	
	/**
	 * Draws a three-pixel line, doubling it above and below when mostly horizontal, otherwise left
	 * and right.
	 */
	public void traitEpais(Graphics h,int x1,int y1,int x2,int y2) {
		h.drawLine(x1,y1,x2,y2);
		if (Math.abs((x2-x1))>Math.abs((y2-y1))) {h.drawLine(x1,y1-1,x2,y2-1);h.drawLine(x1,y1+1,x2,y2+1);}
		else {h.drawLine(x1-1,y1,x2-1,y2);h.drawLine(x1+1,y1,x2+1,y2);}
	}
	
	class BListener implements ActionListener { 
		public void actionPerformed(ActionEvent e) { 
			// The first press starts trial 1; later presses move on only after a correct test,
			// wrapping from 11 back to 1, and otherwise the trial stays open.
			if (e.getSource()==chx) {
				exo=true;
				raz0();
				if (no_ess==0) {
					no_ess=1;chx.setLabel("Essai n° ".concat(String.valueOf(no_ess)));
					reponse.setVisible(true);
					tst.setVisible(true);
					aid.setVisible(true);
					reponse.setText("Les deux courbes doivent se superposer");
				}
				else if (juste) {juste=false;reponse.setText(" ");no_ess++;raz0();
					if (no_ess==11)no_ess=1;}
				else reponse.setText("Cet essai n'est pas terminé");
			}
			if (e.getSource()==tst) {
				verif();
				if (juste) {reponse.setText("Le réglage est correct. Cliquer sur \"Essai ..\"");
					// Shows the next trial's number on the button before it is started.
					int nb=no_ess+1;if (nb==11)nb=1;chx.setLabel("Essai n° ".concat(String.valueOf(nb)));}
				else reponse.setText("Les deux courbes ne se superposent pas");
			}
			if (e.getSource()==aid) affiche();
			repaint();
		}
	}
  
	class BoxListener implements ItemListener { 
		public void itemStateChanged(ItemEvent e) {
			// In exercise mode only the 2 V choice changes valC; the other two are ignored.
			if ((e.getItemSelectable()==choixU0)&&!exo) valC=0;
			if (e.getItemSelectable()==choixU2) valC=2;
			if ((e.getItemSelectable()==choixU5)&&!exo) valC=5;
			repaint();
		}
	}
  
	class MHandler extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			sX=e.getX();sY=e.getY();
			
			// Boutons poussoirs : Fréquence
			// ----------------------------------
			if (select_X(Xb[1],Yb,14,14)&&!exo) boutF=4;
			if (select_X(Xb[2],Yb,14,14)&&!exo) boutF=3;
			if (select_X(Xb[3],Yb,14,14)) boutF=2;
			if (select_X(Xb[4],Yb,14,14)&&!exo) boutF=1;
			
			// Boutons poussoirs : Forme du signal
			// -------------------------------------------
			if (select_X(Xb[5],Yb,14,14)) boutS=0;
			if (select_X(Xb[6],Yb,14,14)) boutS=1;
			if (select_X(Xb[7],Yb,14,14)) boutS=2;
			
			// Symétrie et Offset
			// ------------------
			if (select_R(Xc[1],Yc[1],0,12)) tire_B1=1;
			if (select_R(Xc[2],Yc[2],0,12)) tire_B2=1;
			
			// RAZ
			// ---
			if (select_X(610,300,40,20)) raz();
				
			// Each press first releases all knobs, so only the ring under the cursor follows later
			// drags.
			regl=10;
			reg[0]=0;reg[1]=0;reg[2]=0;reg[3]=0;
			if (select_R(Xc[0],Yc[0],11,14)) {regl=0;calc_alpha(0);reg[0]=1;}
			if (select_R(Xc[1],Yc[1],11,14)) {regl=1;calc_alpha(1);reg[1]=1;}
			if (select_R(Xc[2],Yc[2],11,14)) {regl=2;calc_alpha(2);reg[2]=1;}
			if (select_R(Xc[3],Yc[3],11,14)) {regl=3;calc_alpha(3);reg[3]=1;}
			repaint();
		}
		
		public void mouseReleased(MouseEvent e){
			// Marks every knob active so that pose_rep redraws all dots from their saved angles.
			regl=10;reg[0]=1;reg[1]=1;reg[2]=1;reg[3]=1;
			repaint();
		}
	}
  
	class MMHandler extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent e){
			sX=e.getX();sY=e.getY();
			// Only knobs still flagged active follow the drag; one pushed into the dial gap stays
			// put.
			if (reg[0]==1) calc_alpha(0);
			if (reg[1]==1) calc_alpha(1);
			if (reg[2]==1) calc_alpha(2);
			if (reg[3]==1) calc_alpha(3);
			repaint();
		}
	}
  
	public void paint(Graphics g) {
		update(g);
	}
	
	/**
	 * Drawing happens entirely offscreen before a single copy to the screen, and paint reuses the
	 * same path.
	 */
	public void update(Graphics g) {
		fond();
		courbes0();
		courbes2();
		g.drawImage(ima,0,0,this);
	}
  
	/**
	 * Starts at 100 Hz, 5 V sine, no offset, 0.5 duty cycle, and places the knobs to match before
	 * the applet is shown.
	 */
	public gbf_util0() {
	f=100;T=10;Vmax=5;offset=0;rcy=0.5;
		Tec=250;
		boutS=2;				// Sinusoïdal
		pos_init();
	}
}
