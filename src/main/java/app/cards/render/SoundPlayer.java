/*
 * Registers the play, draw and win sounds with AssetLoader once, picks win or random draw ids, and
 * plays a random play sound for each pending PhysicsBody as it nears its target. updateSounds
 * reruns PhysicsBody's approach step on copies of position and velocity, looking ahead without
 * moving the body itself.
 */
package app.cards.render;

import app.callout.AssetLoader;
import app.callout.Vec2;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayer {
	public boolean loaded = false;
	public List<PhysicsBody> pending = new ArrayList<PhysicsBody>();

	/**
	 * Counts 0 and 1 get their own sound; any other value, negatives included, gets win2.
	 */
	public int winSound(int winCount) {
		switch (winCount) {
		case 0:
			return SoundIds.win0;
		case 1:
			return SoundIds.win1;
		default:
			return SoundIds.win2;
		}
	}

	public int randomDrawSound() {
		switch ((int)(Math.random() * 5)) {
		case 0:
			return SoundIds.draw1;
		case 1:
			return SoundIds.draw2;
		case 2:
			return SoundIds.draw3;
		case 3:
			return SoundIds.draw4;
		default:
			return SoundIds.draw5;
		}
	}

	public void loadSounds(AssetLoader assetLoader) {
		// loaded is set only after all thirteen adds, so later calls do nothing.
		if (loaded) return;
		assetLoader.addSound(SoundIds.play1);
		assetLoader.addSound(SoundIds.play2);
		assetLoader.addSound(SoundIds.play3);
		assetLoader.addSound(SoundIds.play4);
		assetLoader.addSound(SoundIds.play5);
		assetLoader.addSound(SoundIds.draw1);
		assetLoader.addSound(SoundIds.draw2);
		assetLoader.addSound(SoundIds.draw3);
		assetLoader.addSound(SoundIds.draw4);
		assetLoader.addSound(SoundIds.draw5);
		assetLoader.addSound(SoundIds.win1);
		assetLoader.addSound(SoundIds.win2);
		assetLoader.addSound(SoundIds.win0);
		loaded = true;

	}

	public void track(PhysicsBody body) {
		pending.add(body);
	}
	
	// plays a sound for each tracked body that reaches its target within ten simulated steps
	public void updateSounds(float subTime, float volume) {
		PhysicsBody body;
		boolean playSound;
		for (int i = 0; i < pending.size(); i++) {
			body = pending.get(i);
			playSound = false;
			// Bodies still in their delay stay pending and are not checked.
			if (pending.contains(body) && !(body.delay > 0)) {
				playSound = true;
				if (!body.position.sameAs(body.targetPosition)) {
					playSound = false;
					Vec2 ipos = new Vec2(body.position);
					Vec2 ivel = new Vec2(body.velocity);
					// Ten steps of subTime look ahead, for example 0.16 time units at subTime
					// 0.016.
					for (int k = 0; k < 10; k++) {
						Vec2 targetDelta = body.targetPosition.minus(ipos);
						if (targetDelta.length() > PhysicsBody.maxSpeed * subTime) {
							targetDelta.setLength(PhysicsBody.maxSpeed);
							if (ivel.length() > 5) {
								ivel.scale(1 - subTime - subTime - subTime);
								ipos.add(ivel.scaled(subTime));
								ipos.add(targetDelta.scaled(subTime * (PhysicsBody.maxSpeed - ivel.length())
										/ PhysicsBody.maxSpeed));
								if (ivel.length() < 5)
									ivel.x = ivel.y = 0;
							} else {			
								ipos.add(targetDelta.scaled(subTime));
							}
						} else {
							playSound = true;
							break;
						}
					}
				}
			}
			if (playSound) {
				pending.remove(body);
				// Steps back so the element that the removal shifted into index i is not skipped.
				i--;
				int pick = (int)(Math.random() * 5);
				// pick is 0 to 4 with equal odds, choosing among play1 to play5.
				AssetLoader.soundPool.play(AssetLoader.instance.getSoundId(pick == 0 ? SoundIds.play1
						: pick == 1 ? SoundIds.play2 : pick == 2 ? SoundIds.play3
						: pick == 3 ? SoundIds.play4 : SoundIds.play5),
						volume, volume, 1, 0, 1);
			}
		}
	}
}
