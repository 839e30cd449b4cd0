// Stand-in for the app's backend and chat server: the REST API (api/..., oauth), the socket.io
// chat server (Socket.IO 2 / Engine.IO 3, the "restifizer" protocol), the S3 upload target
// (/s3/<bucket>/<key>) and FCM's push delivery (socket.io on path /fcm), all on one host and port.
// Data is kept in memory, loaded from seed.json.
// Start: node server.js [port]   (port from argv or env PORT; 0 picks a free one)
// Prints "LISTENING <port>" when ready. Bound to 127.0.0.1 only.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');
const crypto = require('crypto');

const PORT = +(process.argv[2] || process.env.PORT || 0);
const LIKES = 10;              // likes per quota period
const TOKEN_TTL = 86400;       // access token life, seconds
const MILES_PER_M = 0.00062137119;
const LISTS = ['liked', 'disliked', 'matched', 'radar', 'blocked', 'viewers'];
const HIDDEN = LISTS.concat(['photos', 'sn', 'deviceId']);
const PRIVATE = ['settings', 'subscription', 'quota'];
const FIXED = HIDDEN.concat(['_id', 'subscription', 'quota', 'rating', 'createdAt', 'updatedAt', 'lastActivityAt', 'distance',
  'matching', 'promptAnswers', 'likedUsers', 'dislikedUsers', 'matchedUsers', 'radarUsers', 'spotsUsers']);

const db = { users: new Map(), accounts: new Map(), access: new Map(), refresh: new Map(), prompts: [], answers: [],
  acts: [], chats: [], messages: [], reports: [], files: new Map() };

const now = () => new Date().toISOString();
let seq = 0;
const newId = () => Math.floor(Date.now() / 1000).toString(16) + (++seq).toString(16).padStart(16, '0');
const token = () => crypto.randomBytes(24).toString('hex');
const addTo = (list, id) => { if (!list.includes(id)) list.push(id); };
const remove = (list, id) => { const i = list.indexOf(id); if (i >= 0) list.splice(i, 1); };
const json = s => { try { return s ? JSON.parse(s) : null; } catch (e) { return null; } };
const arr = x => x == null ? [] : Array.isArray(x) ? x.map(String) : [String(x)];
class Fail { constructor(status, message) { this.status = status; this.message = message; } }
const fail = (status, message) => { throw new Fail(status, message); };

// ---------- users ----------
function newUser(f) {
  const t = now();
  const u = Object.assign({ _id: newId(), avatarUrls: [], active: true, isSilentHidden: false, showEducation: true,
    showCarrier: true, radarState: false, radarUser: false, rating: '0', createdAt: t, updatedAt: t, lastActivityAt: t,
    subscription: { active: false, tier: 0 }, quota: { likesQuota: { amount: LIKES }, matchSpotsQuota: {} }, photos: [] }, f);
  for (const k of LISTS) u[k] = [];
  const s = f.settings || {};
  u.settings = Object.assign({ distance: 50, minAge: 18, maxAge: 50, religion: 'all' }, s, { pushes: Object.assign(
    { NEW_COMMENT: true, NEW_LIKE: true, MATCH_HAPPENED: true, MESSAGE_READY: true, USER_UNBAN: true }, s.pushes) });
  db.users.set(u._id, u);
  return u;
}

function rechargeLikes(u) {
  const q = u.quota.likesQuota;
  if (q.amount <= 0 && q.rechargeAt && Date.parse(q.rechargeAt) <= Date.now()) { q.amount = LIKES; delete q.rechargeAt; }
}

const answersOf = id => db.answers.filter(a => a.owner === id);
const metres = (p, q) => {
  const r = Math.PI / 180, [lo1, la1] = p.map(Number), [lo2, la2] = q.map(Number);
  const a = Math.sin((la2 - la1) * r / 2) ** 2 + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.sin((lo2 - lo1) * r / 2) ** 2;
  return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
};
const hasPos = u => Array.isArray(u.pos) && u.pos.length > 1;
const miles = m => Math.round(m * MILES_PER_M * 100) / 100;

// Profile fields as others see them; `own` adds settings, subscription and quota.
function profile(u, own) {
  const o = {};
  for (const k in u) if (!HIDDEN.includes(k) && (own || !PRIVATE.includes(k))) o[k] = u[k];
  return o;
}
// User_Data shape (promptAnswers as ids), distance from the viewer when both have a position.
function brief(u, viewer) {
  const o = Object.assign(profile(u), { promptAnswers: answersOf(u._id).map(a => a._id) });
  if (viewer && hasPos(u) && hasPos(viewer)) o.distance = miles(metres(viewer.pos, u.pos));
  return o;
}
// The signed-in user's own User_Data, with the relation lists as objects.
function meOut(u) {
  rechargeLikes(u);
  const list = ids => ids.map(id => db.users.get(id)).filter(Boolean).map(x => brief(x, u));
  return Object.assign(profile(u, true), { promptAnswers: answersOf(u._id).map(a => a._id), likedUsers: list(u.liked),
    dislikedUsers: list(u.disliked), matchedUsers: list(u.matched), radarUsers: list(u.radar), spotsUsers: [] });
}
// RandomUser shape for the discovery lists: prompt answers populated, distance in miles.
const listed = (u, dist) => Object.assign(profile(u), { promptAnswers: answersOf(u._id).map(answerOut), distance: dist });

function answerOut(a) {
  const o = db.users.get(a.owner) || {};
  return { _id: a._id, answer: a.answer, prompt: db.prompts.find(p => p._id === a.prompt) || { _id: a.prompt },
    owner: { _id: a.owner, firstName: o.firstName }, likedUsers: a.likedUsers.map(id => ({ _id: id, username: (db.users.get(id) || {}).username })),
    likedUsersCounter: a.likedUsers.length, createdAt: a.createdAt, updatedAt: a.updatedAt };
}

function patchUser(u, b) {
  for (const k of Object.keys(b || {})) {
    if (FIXED.includes(k)) continue;
    if (k === 'settings') {
      if (b.settings) u.settings = Object.assign({}, u.settings, b.settings, { pushes: Object.assign({}, u.settings.pushes, b.settings.pushes) });
    } else u[k] = b[k];
  }
  for (const k of ['age', 'gender', 'interestedIn', 'height']) if (typeof u[k] === 'string' && u[k] !== '' && !isNaN(u[k])) u[k] = +u[k];
  if ('radarState' in (b || {})) u.radarState = [true, 1, '1', 'true'].includes(b.radarState);
  if (Array.isArray(u.pos)) u.pos = u.pos.map(Number);
  u.updatedAt = now();
}

function removeUser(u) {
  db.users.delete(u._id);
  db.accounts.delete(u.sn);
  for (const m of [db.access, db.refresh]) for (const [t, v] of m) if (v.uid === u._id) m.delete(t);
  for (const o of db.users.values()) for (const k of LISTS) remove(o[k], u._id);
  for (const a of db.answers) remove(a.likedUsers, u._id);
  db.answers = db.answers.filter(a => a.owner !== u._id);
  db.acts = db.acts.filter(a => a.author !== u._id && a.owner !== u._id);
  db.chats = db.chats.filter(c => !c.participants.includes(u._id));
  db.messages = db.messages.filter(m => db.chats.some(c => c._id === m.chat));
}

const blockedBetween = (a, b) => a.blocked.includes(b._id) || b.blocked.includes(a._id);
const visible = (viewer, u) => u !== viewer && u.active !== false && !blockedBetween(viewer, u);
// The viewer's saved religion and country-of-birth choices: "all", empty or a comma-separated list of names;
// the Settings grid's "Us" is the country that sign-up saves as "USA".
const preferred = (viewer, u) => ['religion', 'countryBorn'].every(k => {
  const names = String(viewer.settings[k] || '').toLowerCase().split(',').map(x => x.trim()).map(x => x === 'us' ? 'usa' : x).filter(Boolean);
  return !names.length || names.includes('all') || names.includes(String(u[k] || '').toLowerCase());
});

// ---------- likes, comments, matches ----------
function interactions(author, owner) { return db.acts.filter(a => a.author === author && a.owner === owner); }
function matching(acts) {
  return {
    comments: acts.filter(a => a.kind === 'comment' || a.kind === 'answer')
      .map(a => ({ _id: a._id, target: a.target, targetModel: a.targetModel, author: a.author, body: a.body || '',
        createdAt: a.createdAt, photoURL: a.photoURL, promptText: a.promptText, promptAnswer: a.promptAnswer })),
    photos: acts.filter(a => a.kind === 'photo').map(a => ({ _id: a.target, url: a.photoURL, owner: a.owner, createdAt: a.createdAt })),
  };
}
// Users who liked or commented on u and whom u has not answered yet.
function freshLikers(u) {
  const ids = [...new Set(db.acts.filter(a => a.owner === u._id).map(a => a.author))];
  return ids.map(id => db.users.get(id)).filter(x => x && !blockedBetween(u, x) && !u.matched.includes(x._id)
    && !u.liked.includes(x._id) && !u.disliked.includes(x._id));
}

// A like (kind user/photo/answer) or comment by `me` on something of `owner`; spends one like.
function like(me, owner, act) {
  if (owner === me) fail(400, 'cannot like yourself');
  const dup = act.kind === 'user' ? me.liked.includes(owner._id)
    : act.kind !== 'comment' && db.acts.some(a => a.author === me._id && a.kind === act.kind && a.target === act.target);
  if (dup) return {};
  rechargeLikes(me);
  const q = me.quota.likesQuota;
  if (q.amount <= 0) fail(412, 'out of likes');
  if (--q.amount <= 0) q.rechargeAt = new Date(Date.now() + 864e5).toISOString();
  db.acts.push(Object.assign({ _id: newId(), author: me._id, owner: owner._id, createdAt: now() }, act));
  addTo(me.liked, owner._id);
  remove(me.disliked, owner._id);
  if (owner.liked.includes(me._id) && !me.matched.includes(owner._id)) {
    addTo(me.matched, owner._id);
    addTo(owner.matched, me._id);
    findChat('matched', me, owner, true);
    for (const [u, o] of [[me, owner], [owner, me]]) push(u, 5, "It's a match", { body: `You and ${o.firstName} like each other` });
  } else if (act.kind === 'comment') push(owner, 6, 'New comment', { body: `${me.firstName} commented: ${act.body}` });
  else push(owner, 7, 'New like', { body: `${me.firstName} liked ${{ user: 'you', photo: 'your photo', answer: 'your answer' }[act.kind]}` });
  return {};
}

function findPhoto(id) {
  for (const u of db.users.values()) { const ph = u.photos.find(p => p._id === id); if (ph) return [u, ph]; }
  return fail(404, 'photo not found');
}
function findAnswer(id) {
  const a = db.answers.find(x => x._id === id) || fail(404, 'answer not found');
  return [db.users.get(a.owner) || fail(404, 'user not found'), a, (db.prompts.find(p => p._id === a.prompt) || {}).text];
}

// ---------- chats ----------
function findChat(kind, a, b, create) {
  let c = db.chats.find(x => x.kind === kind && x.participants.includes(a._id) && x.participants.includes(b._id));
  if (!c && create) {
    c = { _id: newId(), kind, participants: [a._id, b._id], createdAt: now(), updatedAt: now() };
    db.chats.push(c);
  }
  return c;
}
function dropChat(kind, a, b) {
  const c = findChat(kind, a, b);
  if (c) { db.chats = db.chats.filter(x => x !== c); db.messages = db.messages.filter(m => m.chat !== c._id); }
}
function chatOut(c, uid) {
  const msgs = db.messages.filter(m => m.chat === c._id);
  return { _id: c._id, participants: c.participants, matched: c.kind === 'matched', messagesCounter: msgs.length,
    unreadMessagesCounter: msgs.filter(m => m.unread.includes(uid)).length, createdAt: c.createdAt, updatedAt: c.updatedAt,
    lastMessage: msgs[msgs.length - 1] };
}
function openChat(me, kind, otherId) {
  const other = db.users.get(otherId);
  if (!other || other === me) fail(404, 'user not found');
  if (kind === 'matched' && !me.matched.includes(other._id)) fail(403, 'not matched');
  if (kind !== 'matched' && kind !== 'radar') fail(400, 'unknown chat type');
  if (kind === 'radar') { addTo(me.radar, other._id); addTo(other.radar, me._id); }
  return chatOut(findChat(kind, me, other, true), me._id);
}
const myChat = (me, id) => db.chats.find(c => c._id === id && c.participants.includes(me._id)) || fail(404, 'chat not found');
const otherOf = (c, me) => c.participants.find(p => p !== me._id);
const findMsg = (c, id) => db.messages.find(m => m._id === id && m.chat === c._id) || fail(404, 'message not found');

// ---------- lists ----------
function paged(list, q) {
  const page = Math.max(1, parseInt(q.page, 10) || 1), per = Math.max(1, parseInt(q.perPage || q.limit, 10) || 100);
  return list.slice((page - 1) * per, page * per);
}
const isNum = x => typeof x === 'number' || (typeof x === 'string' && x.trim() !== '' && !isNaN(x));
const cmp = (a, b) => a == null ? (b == null ? 0 : 1) : b == null ? -1 : isNum(a) && isNum(b) ? a - b : String(a).localeCompare(String(b));
const eq = (v, c) => Array.isArray(v) ? v.some(x => String(x) === String(c)) : v != null && String(v) === String(c);
// One Mongo-style condition on one field value: plain equality or $ne $eq $gt $gte $lt $lte $in $nin $exists.
function test(v, cond) {
  if (!cond || typeof cond !== 'object' || Array.isArray(cond)) return eq(v, cond);
  return Object.keys(cond).every(op => {
    const c = cond[op];
    switch (op) {
      case '$ne': return !eq(v, c);
      case '$eq': return eq(v, c);
      case '$gt': return v != null && cmp(v, c) > 0;
      case '$gte': return v != null && cmp(v, c) >= 0;
      case '$lt': return v != null && cmp(v, c) < 0;
      case '$lte': return v != null && cmp(v, c) <= 0;
      case '$in': return arr(c).some(x => eq(v, x));
      case '$nin': return !arr(c).some(x => eq(v, x));
      case '$exists': return (v !== undefined) === !!c;
      default: return op === '$near'; // $near is applied by query()
    }
  });
}
function sortBy(rows, order) {
  const keys = Object.keys(order || {});
  if (keys.length) rows.sort((a, b) => {
    for (const k of keys) { const r = cmp(a.u[k], b.u[k]) * (+order[k] < 0 ? -1 : 1); if (r) return r; }
    return 0;
  });
}
// The public lists: filter (with $near/$maxDistance in metres), orderBy, paging.
function query(viewer, candidates, q) {
  const filter = json(q.filter) || {};
  let near = null;
  for (const k of Object.keys(filter)) if (filter[k] && filter[k].$near) near = filter[k].$near;
  const from = near ? ((near.$geometry || {}).coordinates || [0, 0]) : hasPos(viewer) ? viewer.pos : null;
  let rows = candidates.filter(u => visible(viewer, u) && preferred(viewer, u)).map(u => {
    const doc = Object.assign({}, u, { matchedUsers: u.matched, likedUsers: u.liked, dislikedUsers: u.disliked, radarUsers: u.radar });
    return { u, doc, m: from && hasPos(u) ? metres(from, u.pos) : null };
  }).filter(r => Object.keys(filter).every(k => test(r.doc[k], filter[k])));
  if (near) {
    rows = rows.filter(r => hasPos(r.u) && r.m != null && (near.$maxDistance == null || r.m <= +near.$maxDistance));
    rows.sort((a, b) => a.m - b.m);
  }
  sortBy(rows, json(q.orderBy));
  return paged(rows, q).map(r => listed(r.u, r.m == null ? undefined : miles(r.m)));
}
// The swipe deck: age range, gender, distance (miles) from a "lng,lat" point; users who already
// liked me come first, then the nearest.
function deck(me, p, q) {
  const [min, max] = p.ages.split(',').map(Number), gender = +p.gender, dist = +p.dist, loc = p.loc.split(',').map(Number);
  const located = loc.length > 1 && (loc[0] || loc[1]);
  const likers = new Set(db.acts.filter(a => a.owner === me._id).map(a => a.author));
  const rows = [...db.users.values()].filter(u => visible(me, u) && preferred(me, u) && u.avatarUrls.length && !me.liked.includes(u._id) && !me.disliked.includes(u._id)
    && !me.matched.includes(u._id) && (!(min || max) || (u.age >= min && u.age <= max)) && (!gender || u.gender === gender))
    .map(u => ({ u, m: located && hasPos(u) ? metres(loc, u.pos) : null }))
    .filter(r => !located || !dist || (r.m != null && r.m * MILES_PER_M <= dist));
  rows.sort((a, b) => (likers.has(b.u._id) - likers.has(a.u._id)) || cmp(a.m, b.m));
  return paged(rows, q).map(r => listed(r.u, r.m == null ? undefined : miles(r.m)));
}

// ---------- auth ----------
function issue(uid, refresh) {
  const t = token();
  db.access.set(t, { uid, exp: Date.now() + TOKEN_TTL * 1000 });
  return { access_token: t, refresh_token: refresh, expires_in: TOKEN_TTL, token_type: 'Bearer' };
}
// The sign-in stand-ins' tokens name the account: "fb:<facebook user id>", "phone:<E.164 number>".
function signIn(key, provider, extra) {
  if (!key || typeof key !== 'string') fail(400, 'missing token');
  let u = db.users.get(db.accounts.get(key));
  if (!u) {
    u = newUser(Object.assign({ provider, sn: key }, extra));
    db.accounts.set(key, u._id);
  }
  const refresh = token();
  db.refresh.set(refresh, { uid: u._id });
  return issue(u._id, refresh);
}
function authUser(header) {
  const m = /^Bearer[\s+]+(\S+)/i.exec(String(header || ''));
  const t = m && db.access.get(m[1]);
  return t && t.exp > Date.now() ? db.users.get(t.uid) : null;
}

// ---------- HTTP routes ----------
const routes = [];
const route = (method, pattern, auth, fn) =>
  routes.push({ method, auth, fn, re: new RegExp('^' + pattern.replace(/:(\w+)/g, '(?<$1>[^/]+)') + '$') });
const userOf = (id, me) => (id === 'me' ? me : db.users.get(id)) || fail(404, 'user not found');
const ownUser = (id, me) => userOf(id, me) === me ? me : fail(403, 'not your profile');
const viewed = (u, me) => { if (u !== me) { remove(u.viewers, me._id); u.viewers.unshift(me._id); } };

route('POST', '/api/users/snAuth/facebook', false, c => signIn((c.body.auth || {}).accessToken, 'facebook'));
route('POST', '/api/users/snAuth/google', false, c => {
  const a = c.body.auth || {};
  return signIn(a.idToken, 'google', Object.assign({}, a.firstName && { firstName: a.firstName }, a.age && { age: +a.age }));
});
route('POST', '/oauth', false, c => {
  if (c.body.grant_type !== 'refresh_token') fail(400, 'unsupported grant_type');
  const r = db.refresh.get(c.body.refresh_token);
  if (!r || !db.users.has(r.uid)) fail(401, 'invalid refresh token');
  return issue(r.uid, c.body.refresh_token);
});

route('GET', '/api/users/me', true, c => meOut(c.me));
route('PATCH', '/api/users/me', true, c => { patchUser(c.me, c.body); return meOut(c.me); });
route('DELETE', '/api/users/me', true, c => { removeUser(c.me); return {}; });
route('POST', '/api/users/me/activate', true, c => { patchUser(c.me, { active: true }); return meOut(c.me); });
route('POST', '/api/users/me/deactivate', true, c => { patchUser(c.me, { active: false }); return meOut(c.me); });
route('POST', '/api/users/me/ping', true, c => { c.me.lastActivityAt = c.me.updatedAt = now(); return {}; });
route('PUT', '/api/users/me/pos', true, c => { patchUser(c.me, { pos: c.body.pos }); return meOut(c.me); });
route('PUT', '/api/users/me/device-id', true, c => {
  for (const u of db.users.values()) if (u.deviceId === c.body.deviceId) delete u.deviceId; // a device belongs to its last user
  c.me.deviceId = c.body.deviceId;
  return {};
});
route('POST', '/api/users/me/purchase-subscription', true, () => fail(400, 'receipt refused: no store can verify it'));
route('GET', '/api/users/pendingNotificationsCount', true, c => {
  const mine = new Set(db.chats.filter(x => x.participants.includes(c.me._id)).map(x => x._id));
  const messagesPending = db.messages.filter(m => mine.has(m.chat) && m.unread.includes(c.me._id)).length;
  return { count: messagesPending + freshLikers(c.me).length, messagesPending };
});

route('GET', '/api/users/public', true, c => query(c.me, [...db.users.values()], c.q));
route('GET', '/api/users/me/viewed-me', true, c => query(c.me, c.me.viewers.map(id => db.users.get(id)).filter(Boolean), c.q));
for (const kind of ['weighted-discovery', 'matching'])
  route('GET', `/api/users/${kind}/with-age-in-range/:ages/with-gender/:gender/at-distance/:dist/from/:loc`, true, c => deck(c.me, c.p, c.q));

route('PUT', '/api/users/me/liked-users/:id', true, c => like(c.me, userOf(c.p.id, c.me), { kind: 'user' }));
route('GET', '/api/users/me/liked-users', true, c => paged([...new Set(c.me.liked.concat(c.me.matched))], c.q)
  .map(id => ({ _id: id, matching: matching(interactions(c.me._id, id).concat(interactions(id, c.me._id))) })));
route('GET', '/api/users/me/fresh-liked-users', true, c => paged(freshLikers(c.me), c.q)
  .map(u => Object.assign(brief(u, c.me), { promptAnswers: undefined, matching: matching(interactions(u._id, c.me._id)) })));
route('PUT', '/api/users/me/disliked-users/:id', true, c => {
  const u = userOf(c.p.id, c.me);
  if (u !== c.me) { addTo(c.me.disliked, u._id); remove(c.me.liked, u._id); }
  return {};
});
route('DELETE', '/api/users/me/purge-disliked-users', true, c => { c.me.disliked = []; return {}; });
route('GET', '/api/users/me/second-look', true, c => c.me.disliked.map(id => db.users.get(id)).filter(u => u && visible(c.me, u))
  .map(u => brief(u, c.me)));
route('POST', '/api/users/user/reports', true, c => {
  const u = userOf(c.body.complainUser, c.me);
  const r = { _id: newId(), author: c.me._id, complainUser: u._id, body: c.body.body, createdAt: now() };
  db.reports.push(r);
  if (u !== c.me) addTo(c.me.blocked, u._id);
  return r;
});

route('GET', '/api/users/me/chats', true, c => paged(db.chats.filter(x => x.participants.includes(c.me._id))
  .sort((a, b) => cmp(b.updatedAt, a.updatedAt)), c.q).map(x => chatOut(x, c.me._id)));
route('PUT', '/api/users/me/chats/:type/:user', true, c => openChat(c.me, c.p.type, c.p.user));
route('DELETE', '/api/users/me/chats/radar/:user', true, c => {
  const u = userOf(c.p.user, c.me);
  remove(c.me.radar, u._id); remove(u.radar, c.me._id); dropChat('radar', c.me, u);
  return {};
});
route('DELETE', '/api/users/me/chats/matched/:user/ignoring', true, c => {
  const u = userOf(c.p.user, c.me);
  remove(c.me.matched, u._id); remove(u.matched, c.me._id); remove(c.me.liked, u._id); addTo(c.me.disliked, u._id);
  dropChat('matched', c.me, u);
  return {};
});

route('GET', '/api/users/:user/photos', true, c => { const u = userOf(c.p.user, c.me); viewed(u, c.me); return u.photos; });
route('POST', '/api/users/:user/photos', true, c => {
  if (!c.body.url) fail(400, 'url required');
  const ph = { _id: newId(), url: String(c.body.url) };
  ownUser(c.p.user, c.me).photos.push(ph);
  return ph;
});
route('GET', '/api/prompts', true, () => db.prompts);
route('GET', '/api/users/:user/prompt-answers', true, c => {
  const u = userOf(c.p.user, c.me); viewed(u, c.me); return answersOf(u._id).map(answerOut);
});
route('POST', '/api/users/:user/prompt-answers', true, c => {
  const u = ownUser(c.p.user, c.me);
  if (!db.prompts.some(p => p._id === c.body.prompt)) fail(400, 'unknown prompt');
  const a = { _id: newId(), owner: u._id, prompt: c.body.prompt, answer: String(c.body.answer || ''), likedUsers: [], createdAt: now(), updatedAt: now() };
  db.answers.push(a);
  return { _id: a._id, prompt: a.prompt, answer: a.answer, createdAt: a.createdAt, updatedAt: a.updatedAt };
});
const ownAnswer = c => db.answers.find(a => a._id === c.p.answer && a.owner === ownUser(c.p.user, c.me)._id) || fail(404, 'answer not found');
route('PATCH', '/api/users/:user/prompt-answers/:answer', true, c => {
  const a = ownAnswer(c);
  if (c.body.answer != null) a.answer = String(c.body.answer);
  a.updatedAt = now();
  return answerOut(a);
});
route('DELETE', '/api/users/:user/prompt-answers/:answer', true, c => {
  const a = ownAnswer(c);
  db.answers = db.answers.filter(x => x !== a);
  db.acts = db.acts.filter(x => x.target !== a._id);
  return {};
});

route('PUT', '/api/photos/:photo/liked-users/me', true, c => {
  const [u, ph] = findPhoto(c.p.photo);
  return like(c.me, u, { kind: 'photo', target: ph._id, targetModel: 'Photo', photoURL: ph.url });
});
route('POST', '/api/photos/:photo/comments', true, c => {
  const [u, ph] = findPhoto(c.p.photo);
  return like(c.me, u, { kind: 'comment', target: ph._id, targetModel: 'Photo', photoURL: ph.url, body: String(c.body.body || '') });
});
route('PUT', '/api/prompt-answers/:answer/liked-users/me', true, c => {
  const [u, a, text] = findAnswer(c.p.answer);
  const out = like(c.me, u, { kind: 'answer', target: a._id, targetModel: 'PromptAnswer', promptText: text, promptAnswer: a.answer });
  addTo(a.likedUsers, c.me._id);
  return out;
});
route('POST', '/api/prompt-answers/:answer/comments', true, c => {
  const [u, a, text] = findAnswer(c.p.answer);
  return like(c.me, u, { kind: 'comment', target: a._id, targetModel: 'PromptAnswer', promptText: text, promptAnswer: a.answer,
    body: String(c.body.body || '') });
});

// ---------- S3 stand-in target and seed pictures ----------
function crc32(buf) {
  let c = ~0;
  for (const x of buf) { c ^= x; for (let k = 0; k < 8; k++) c = (c >>> 1) ^ (0xEDB88320 & -(c & 1)); }
  return ~c >>> 0;
}
// A small solid-colour PNG, its colour taken from the name.
function png(name) {
  const [r, g, b] = crypto.createHash('md5').update(name).digest(), W = 32;
  const chunk = (type, data) => {
    const td = Buffer.concat([Buffer.from(type), data]), out = Buffer.alloc(8 + td.length);
    out.writeUInt32BE(data.length, 0); td.copy(out, 4); out.writeUInt32BE(crc32(td), 4 + td.length);
    return out;
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(W, 0); ihdr.writeUInt32BE(W, 4); ihdr.set([8, 2, 0, 0, 0], 8);
  const row = Buffer.alloc(1 + W * 3);
  for (let x = 0; x < W; x++) row.set([r, g, b], 1 + x * 3);
  return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(W).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}
const TYPES = { png: 'image/png', jpg: 'image/jpeg', jpeg: 'image/jpeg', mp4: 'video/mp4', gif: 'image/gif' };
function s3(req, res, key, raw) {
  if (req.method === 'PUT') { db.files.set(key, raw); return send(res, 200, {}); }
  const f = db.files.get(key) || (key.startsWith('seed/') ? png(key) : null);
  if (!f || (req.method !== 'GET' && req.method !== 'HEAD')) return send(res, 404, { status: 404, message: 'no such object' });
  res.writeHead(200, { 'Content-Type': TYPES[key.split('.').pop().toLowerCase()] || 'application/octet-stream', 'Content-Length': f.length });
  res.end(req.method === 'HEAD' ? undefined : f);
}

function send(res, status, body) {
  const s = JSON.stringify(body === undefined ? {} : body);
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(s) });
  res.end(s);
}

function handle(req, res, raw) {
  const url = new URL(req.url, 'http://localhost');
  const pathname = decodeURIComponent(url.pathname);
  if (pathname.startsWith('/s3/')) return s3(req, res, pathname.slice(4), raw);
  for (const r of routes) {
    const m = r.method === req.method && r.re.exec(url.pathname);
    if (!m) continue;
    const p = {};
    for (const k in m.groups || {}) p[k] = decodeURIComponent(m.groups[k]);
    const me = r.auth ? authUser(req.headers.authorization) : null;
    if (r.auth && !me) return send(res, 401, { status: 401, message: 'unauthorized' });
    // The app names uploads https://s3.amazonaws.com/<bucket>/<key>: point them at this server's /s3/ route.
    const body = raw.length ? json(raw.toString('utf8').replace(/https:\\?\/\\?\/s3\.amazonaws\.com\\?\//g, `http://${req.headers.host}/s3/`)) : {};
    if (body === null) return send(res, 400, { status: 400, message: 'body is not JSON' });
    return send(res, 200, r.fn({ me, p, q: Object.fromEntries(url.searchParams), body }));
  }
  send(res, 404, { status: 404, message: 'not found' });
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', d => chunks.push(d));
  req.on('end', () => {
    try { handle(req, res, Buffer.concat(chunks)); } catch (e) {
      if (!(e instanceof Fail)) console.error(e);
      send(res, e.status || 500, { status: e.status || 500, message: e.message });
    }
  });
});

// ---------- socket.io chat ("restifizer" requests, answered on "restifizer") ----------
const io = require('socket.io')(server, { serveClient: false });
const toUser = (id, event, message) => io.to('u:' + id).emit(event, { data: { message } });
// The app names an uploaded snap by its S3 address, which can't be fetched here: keep it under /s3/ of this server.
let base = '';
const s3url = u => u.replace(/^https:\/\/s3\.amazonaws\.com\//, base + 's3/');

function restifizer(me, req) {
  const [method, route] = String(req.route || '').split(/:(.*)/);
  const p = req.params || {};
  const kind = /^\/api\/chats\/(matched|radar)\/:interlocutor$/.exec(route);
  if (method === 'put' && kind) return ['/api/chats', openChat(me, kind[1], p.interlocutor)];
  const path = '/api/chats/:chat/messages';
  const chat = myChat(me, p.chat), other = otherOf(chat, me);
  if (method === 'get' && route === path) {
    const pg = req.pagination || {}, desc = +((req.orderby || {}).createdAt) < 0;
    const list = db.messages.filter(m => m.chat === chat._id).sort((a, b) => cmp(a.createdAt, b.createdAt) * (desc ? -1 : 1));
    return [path, paged(list, { page: pg.page, limit: pg.limit })];
  }
  if (method === 'post' && route === path) {
    const b = Object.assign({}, p, req.body), t = now();
    const msg = { _id: newId(), chat: chat._id, author: me._id, body: String(b.body == null ? '' : b.body), pending: !!b.pending,
      photoUrls: arr(b.photoUrls), videoUrls: arr(b.videoUrls).map(s3url), unread: [other], createdAt: t, updatedAt: t };
    db.messages.push(msg);
    chat.updatedAt = t;
    toUser(other, `chat#${chat._id}-new-message`, msg);
    push(db.users.get(other), 2, `New message from ${me.firstName}`, msg);
    return [path, msg];
  }
  if (method === 'patch' && route === path + '/:_id') {
    const msg = findMsg(chat, p._id), b = req.body || {};
    if (msg.author !== me._id) fail(403, 'not your message');
    if ('videoUrls' in b) msg.videoUrls = arr(b.videoUrls).map(s3url);
    if ('photoUrls' in b) msg.photoUrls = arr(b.photoUrls);
    if ('pending' in b) msg.pending = !!b.pending;
    if ('body' in b) msg.body = String(b.body);
    msg.updatedAt = chat.updatedAt = now();
    toUser(other, `chat#${chat._id}-update-message`, msg);
    return [path, msg];
  }
  if (method === 'delete' && route === path + '/:_id/unread') {
    const msg = findMsg(chat, p._id);
    remove(msg.unread, me._id);
    toUser(msg.author, `chat#${chat._id}-read-message`, msg);
    return [path, msg];
  }
  return fail(404, 'unknown route');
}

io.use((socket, next) => {
  const u = authUser(socket.handshake.query.authorization);
  if (!u) return next(new Error('unauthorized'));
  socket.uid = u._id;
  next();
});
io.on('connection', socket => {
  socket.join('u:' + socket.uid);
  socket.on('restifizer', (req, ack) => {
    const method = String((req && req.route) || '').split(':')[0];
    let out;
    try {
      const me = db.users.get(socket.uid) || fail(401, 'unauthorized');
      const [path, body] = restifizer(me, req || {});
      out = { path, method, result: { body } };
    } catch (e) {
      if (!(e instanceof Fail)) console.error(e);
      out = { path: String((req && req.route) || '').replace(/^\w+:/, ''), method, result: { status: e.status || 500, message: e.message } };
    }
    socket.emit('restifizer', out);
    if (typeof ack === 'function') ack(out);
  });
});

// ---------- pushes (FCM's part: the Firebase messaging stand-in listens on path /fcm with its registration token) ----------
const fcm = require('socket.io')(server, { path: '/fcm', serveClient: false });
const held = new Map(); // token -> pushes kept until a device with that token listens, as FCM keeps them
fcm.on('connection', socket => {
  const t = String(socket.handshake.query.token);
  socket.join(t);
  for (const p of held.get(t) || []) socket.emit('push', p);
  held.delete(t);
});
const PUSHES = { 2: 'MESSAGE_READY', 5: 'MATCH_HAPPENED', 6: 'NEW_COMMENT', 7: 'NEW_LIKE' };
// A push to the device that u registered, unless u turned that kind off: data {type, message (JSON text)} and a notification body.
function push(u, type, title, message) {
  if (!u || !u.deviceId || u.settings.pushes[PUSHES[type]] === false) return;
  const p = { data: { type: String(type), message: JSON.stringify({ message }) }, notification: { body: title } };
  if (fcm.sockets.adapter.rooms[u.deviceId]) fcm.to(u.deviceId).emit('push', p);
  else held.set(u.deviceId, (held.get(u.deviceId) || []).concat([p]));
}

// ---------- start ----------
function load(url) {
  base = url;
  const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8').split('{BASE}').join(url));
  db.prompts = seed.prompts;
  for (const f of seed.users) {
    const u = newUser(f);
    u.photos = u.avatarUrls.map(url => ({ _id: newId(), url }));
  }
  const t = now();
  for (const a of seed.answers) db.answers.push(Object.assign({ likedUsers: [], createdAt: t, updatedAt: t }, a));
}

server.listen(PORT, '127.0.0.1', () => {
  const port = server.address().port;
  load(`http://127.0.0.1:${port}/`);
  console.log('LISTENING ' + port);
});
