/*
 * Builds and runs one playable level. The constructor calls init for the subclass's background,
 * map and music, builds land, boxes, enemies and the hero from the map, and lays out the overlay
 * labels and touch buttons that send keycodes to hero.action. Each act runs update, which steps
 * every entity within a window around the view, resolves enemy, enemy-shot and gate meetings,
 * drops removed entities, scrolls the world and refreshes the status. Entities ask for their own
 * removal by firing MessageEvents. The level reports its end by firing WIN or LOSE on itself,
 * after which update does nothing.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Spike;

/**
 * A level the size of the 1280x720 view: the background, the world built from the map's object
 * layers (land, box, enemy by class name, hero) that scrolls with the hero, and the overlay. Each
 * update moves the entities near the view and resolves their meetings. The level fires WIN or LOSE
 * on itself when it ends.
 */
public class Level extends Group {
    public static final int WIN = 1;
    public static final int LOSE = 2;
    private static final int COINS_PER_BOX = 100;

    protected Image levelBg;
    protected String tmxFile;
    protected String[] levelMusic = {"level1", "level2"};
    protected Hero hero;
    /** Added to each boss: its death calls heroKillBoss. */
    protected final EventListener bossListener = new EventListener() {
        @Override
        public boolean handle(Event event) {
            if (event instanceof MessageEvent && ((MessageEvent) event).getId() == Enemy.DEAD) heroKillBoss();
            return false;
        }
    };

    /**
     * world scrolls with the hero, while overlay stays fixed on top for labels and buttons.
     */
    private final Group world = new Group();
    private final Group overlay = new Group();
    /**
     * entities are stepped and checked on each update. lands is the collision list handed to every
     * entity, and its members are never stepped themselves.
     */
    private final Array<Entity> entities = new Array<Entity>();
    private final Array<Entity> lands = new Array<Entity>();
    private final Label status, warning;
    /**
     * Once set, update returns at once and the level stays frozen.
     */
    private boolean ended;

    /** Removes entities on REMOVE (with an explosion) and REMOVE_NO_EXP, and dead enemies a moment later. */
    private final EventListener messageListener = new EventListener() {
        @Override
        public boolean handle(Event event) {
            if (!(event instanceof MessageEvent)) return false;
            // The cast relies on only entities added through addEntity carrying this listener.
            Entity entity = (Entity) event.getTarget();
            int id = ((MessageEvent) event).getId();
            if (entity instanceof Enemy) {
                // Any message an enemy fires schedules its removal 1.5 s later, leaving it on
                // screen meanwhile.
                entity.addAction(Actions.delay(1.5f, Actions.removeActor()));
            } else if (id == Attack.REMOVE && entity.hasParent()) {
                explode(entity);
                entity.remove();
            } else if (id == Attack.REMOVE_NO_EXP) {
                entity.remove();
            }
            return true;
        }
    };

    public Level(int id) {
        setSize(1280, 720);
        // init runs before levelBg and tmxFile are used, so a subclass must set them there. It
        // runs inside this constructor, before the subclass's own field initializers.
        init();
        levelBg.setSize(getWidth(), getHeight());
        addActor(levelBg);
        addActor(world);
        addActor(overlay);

        // The hero exists before the enemies are built so that each enemy can be given it.
        hero = new Hero(this);
        TiledMap map = new TmxMapLoader().load(tmxFile);
        // The land, box, enemy and hero layers must each exist and hold rectangle objects.
        for (MapObject object : map.getLayers().get("land").getObjects()) {
            Rectangle rect = ((RectangleMapObject) object).getRectangle();
            Entity land = new Entity();
            land.setSize(rect.width, rect.height);
            Image img = new Image(SuperPlatformer.atlas.findRegion("land"));
            img.setSize(rect.width, rect.height);
            land.setImage(img);
            addLand(land, rect);
        }
        for (MapObject object : map.getLayers().get("box").getObjects()) {
            addLand(new MysteryBox(), ((RectangleMapObject) object).getRectangle());
        }
        for (MapObject object : map.getLayers().get("enemy").getObjects()) {
            Rectangle rect = ((RectangleMapObject) object).getRectangle();
            try {
                // The object's name is a class name in Enemy's package; for example, an object
                // named Spike builds enemies.Spike. The class needs a public no-argument
                // constructor.
                Enemy enemy = (Enemy) ClassReflection.newInstance(ClassReflection.forName(
                        Enemy.class.getPackage().getName() + "." + object.getName()));
                // Enemies take the rectangle's corner as their position, unlike land, which
                // addLand centres.
                enemy.setPosition(rect.x, rect.y);
                enemy.setHero(hero);
                enemy.setLevel(this);
                addEntity(enemy);
            } catch (ReflectionException e) {
                throw new IllegalArgumentException("No enemy " + object.getName() + " in " + tmxFile, e);
            }
        }
        // Only the first object of the hero layer is used as the start.
        Rectangle start = ((RectangleMapObject) map.getLayers().get("hero").getObjects().get(0)).getRectangle();
        // The map is only read here, so it is released once the objects are copied out.
        map.dispose();
        hero.setPosition(start.x, start.y);
        // Because it is added last, the hero is the last entry in entities.
        addEntity(hero);

        status = label(20, 670);
        warning = label(560, 500);
        warning.setText("WARNING!");
        warning.setFontScale(3);
        warning.setVisible(false);
        button("btn_jump", Keys.SPACE, 20, 20);
        String[] names = {"btn_atk", "btn_dash", "btn_fire", "btn_range", "btn_multi", "btn_unti"};
        int[] keys = {Keys.Z, Keys.X, Keys.C, Keys.A, Keys.S, Keys.D};
        for (int i = 0; i < names.length; i++) {
            // The buttons form two rows of three from the right: i % 3 steps left by 130 and i / 3
            // steps up by 130. So btn_range (i = 3) sits at (1140, 150).
            button(names[i], keys[i], 1140 - i % 3 * 130, 20 + i / 3 * 130);
        }
        // Keys reach this listener because SuperPlatformer gives the level keyboard focus.
        addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                hero.action(keycode);
                return true;
            }
        });
    }

    /** Sets the background, the map and the music. */
    protected void init() {
    }

    private void addLand(Entity land, Rectangle rect) {
        // Map rectangles give a corner but entities are centred, so a 200x40 rectangle at (0, 0)
        // becomes land at (100, 20).
        land.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
        world.addActor(land);
        lands.add(land);
    }

    private Label label(float x, float y) {
        Label label = new Label("", new Label.LabelStyle(SuperPlatformer.font1, null));
        label.setPosition(x, y);
        addOverlayChild(label);
        return label;
    }

    private void button(String region, final int keycode, float x, float y) {
        Image button = new Image(SuperPlatformer.atlas.findRegion(region));
        button.setPosition(x, y);
        button.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hero.action(keycode);
                return true;
            }
        });
        addOverlayChild(button);
    }

    public void addEntity(Entity entity) {
        // Every entity shares the one lands array, so land and boxes added later are seen by all.
        entity.lands = lands;
        entity.addListener(messageListener);
        world.addActor(entity);
        entities.add(entity);
    }

    public void addOverlayChild(Actor actor) {
        overlay.addActor(actor);
    }

    private void explode(Entity entity) {
        // Only enemy shots choose their explosion style; everything else uses exp_1.
        int style = entity instanceof EnemyAttack ? ((EnemyAttack) entity).getExpStyle() : 1;
        Image exp = new Image(SuperPlatformer.atlas.findRegion("exp_" + style));
        // A centred origin makes the 0.5 to 1.5 scale grow around the entity's centre while it
        // fades over 0.3 s.
        exp.setOrigin(exp.getWidth() / 2, exp.getHeight() / 2);
        exp.setPosition(entity.getX() - exp.getOriginX(), entity.getY() - exp.getOriginY());
        exp.setScale(0.5f);
        exp.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.5f, 1.5f, 0.3f), Actions.fadeOut(0.3f)), Actions.removeActor()));
        world.addActor(exp);
    }

    /** Wins the level once no boss is left alive. */
    public void heroKillBoss() {
        for (Entity entity : entities) {
            // Bosses are the entities that carry bossListener, and any one still alive keeps the
            // level going.
            if (entity.getListeners().contains(bossListener, true) && !((Enemy) entity).hasDied) return;
        }
        end(WIN);
    }

    public void heroHitMystery(MysteryBox box) {
        // open returns true only the first time, so each box pays 100 coins once.
        if (box.open()) SuperPlatformer.data.addCoins(COINS_PER_BOX);
    }

    public void enemysAttack(boolean toRight, float x, float y, String image, float damage, float heal, float speed,
                             float radius, float time, boolean gravity, boolean track, float cashX, float cashY,
                             int exp, float spin) {
        // Builds an enemy shot from the given settings and adds it like any entity, so the same
        // message listener removes it.
        EnemyAttack attack = new EnemyAttack();
        attack.setImageAttack(image);
        attack.setAttack(heal, damage, speed, radius, cashX, cashY, gravity, exp, spin);
        attack.onAttack(time);
        attack.setPosition(x, y);
        attack.launch(toRight);
        addEntity(attack);
    }

    /** "spike" places a Spike; any other name is a spirit shot toward the hero. */
    public void enemysSummon(float x, float y, String name) {
        if (name.equals("spike")) {
            Spike spike = new Spike();
            spike.setPosition(x, y);
            spike.setHero(hero);
            spike.setLevel(this);
            addEntity(spike);
        } else {
            // The shot is aimed at the hero's side: toRight is true when the hero is right of x.
            enemysAttack(hero.getX() > x, x, y, "sm_" + name, 5, 10, 400, 60, 3, true, false,
                    400, 300, 3, 0);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Actions run before update, so actors removed by finished actions are seen as gone in
        // this frame's checks.
        update(delta);
    }

    protected void update(float delta) {
        if (ended) return;
        // The view's left edge sits 300 pixels behind the hero, matching the scroll below.
        float left = hero.getX() - 300;
        for (int i = 0; i < entities.size; i++) {
            Entity entity = entities.get(i);
            float margin = entity.edgeUpdateLimRatio * getWidth();
            // For example, a ratio of 0.5 gives a margin of 640, so an entity more than 640 pixels
            // past either edge of the 1280-wide window gets onSkipUpdate instead of update.
            if (entity.getX() < left - margin || entity.getX() > left + getWidth() + margin) entity.onSkipUpdate();
            else entity.update(delta);
        }
        // Meetings skip entities removed earlier in this update.
        for (int i = 0; i < entities.size; i++) {
            Entity entity = entities.get(i);
            if (!entity.hasParent()) continue;
            if (entity instanceof Enemy) meetEnemy((Enemy) entity);
            else if (entity instanceof EnemyAttack) meetEnemyAttack((EnemyAttack) entity);
            else if (entity instanceof BossGate && hero.overlaps(entity)) meetGate((BossGate) entity);
        }
        // Removed entities leave the list only after both passes, which keeps indices stable while
        // those loops run. Going backwards means removeIndex does not skip entries.
        for (int i = entities.size - 1; i >= 0; i--) {
            if (!entities.get(i).hasParent()) entities.removeIndex(i);
        }
        // The world scrolls so the hero stays 300 pixels from the left edge, and never scrolls
        // before the level's start.
        world.setX(-Math.max(hero.getX() - 300, 0));
        status.setText("HP " + (int) Math.max(hero.health, 0) + "   COINS " + SuperPlatformer.data.getCoins());
        // Falling below y 0 loses just as running out of health does.
        if (hero.health <= 0 || hero.getY() < 0) end(LOSE);
    }

    /** An enemy in its justAttackedTime takes no hit; touching it hurts the hero unless it stomps or dashes. */
    private void meetEnemy(Enemy enemy) {
        // The loop stops as soon as the enemy dies, so one death is handled once.
        for (int i = 0; i < entities.size && !enemy.hasDied; i++) {
            Entity other = entities.get(i);
            if (!other.hasParent() || !other.overlaps(enemy)) continue;
            boolean open = enemy.justAttackedTime <= 0;
            if (other instanceof Attack && open) {
                enemy.attackedBy((Attack) other);
                // Multi attacks stay in play and can hit other enemies.
                if (!((Attack) other).isMultiAttack()) other.fire(new MessageEvent(Attack.REMOVE));
            } else if (other instanceof Bullet && open) {
                enemy.attackedBy((Bullet) other);
                other.fire(new MessageEvent(Bullet.REMOVE));
            } else if (other == hero) {
                // A stomp needs the hero falling with its bottom above the enemy's centre. It
                // bounces the hero up at 800 even when the enemy cannot take a hit.
                boolean stomp = hero.v.y < 0 && hero.getBottom() > enemy.getY();
                if (stomp || hero.isDashing()) {
                    if (open) enemy.attackedByHero(hero, stomp ? 1 : 2);
                    if (stomp) hero.setVY(800);
                } else {
                    // Touching an enemy any other way costs 1 health, pushes the hero by the
                    // enemy's range and turns the enemy toward it.
                    hurtHero(enemy, 1, enemy.cashrangeX, enemy.cashrangeY);
                    enemy.fliptoHero(hero);
                }
            }
        }
    }

    private void meetEnemyAttack(EnemyAttack shot) {
        // Every overlapping hero attack damages the shot, and the loop ends once the shot is
        // removed.
        for (int i = 0; i < entities.size && shot.hasParent(); i++) {
            Entity other = entities.get(i);
            if (other instanceof Attack && other.hasParent() && other.overlaps(shot)) {
                shot.hitDamage(((Attack) other).getDamage());
            }
        }
        if (shot.hasParent() && shot.overlaps(hero)) {
            hurtHero(shot, shot.getDamage(), shot.getCashRangeX(), shot.getCashRangeY());
            shot.hitHero();
        }
    }

    /** Hurts the hero and pushes it away from the entity that hit it. */
    private void hurtHero(Entity from, float damage, float cashX, float cashY) {
        // For example, with the hero at or right of the source, a push of (400, 300) sends it
        // right and up; when it is left of the source, the push becomes (-400, 300).
        hero.hurt(damage, hero.getX() >= from.getX() ? cashX : -cashX, cashY);
    }

    /** The gate holds the hero back; its first touch warns and opens it 2 s later. */
    private void meetGate(final BossGate gate) {
        // Holds the hero flush against the gate's left side. A 40-wide gate at x 1000 with the
        // 40-wide hero puts the hero at x 960.
        hero.setX(gate.getX() - (gate.getWidth() + hero.getWidth()) / 2);
        // This runs on every frame of contact, and the warning flag makes sure the timer is
        // scheduled only once.
        if (gate.hasWarning()) return;
        gate.warning();
        warning.setVisible(true);
        gate.addAction(Actions.delay(2, Actions.run(new Runnable() {
            @Override
            public void run() {
                warning.setVisible(false);
                // The gate removes itself through the same message route as any entity.
                gate.fire(new MessageEvent(BossGate.REMOVE));
            }
        })));
    }

    private void end(int result) {
        // ended is set before firing, so update stops even if a listener acts on the result.
        ended = true;
        fire(new MessageEvent(result));
    }
}
